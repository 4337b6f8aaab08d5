/*
 * Adds no behavior to FileProvider beyond declaring a public no-argument constructor.
 */
package com.mivorio.dev680484.app817127;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
    public FileProviderWrapper() {}
}
