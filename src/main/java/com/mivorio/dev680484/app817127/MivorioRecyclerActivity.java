/*
 * Builds the dashboard grid. onCreate sets the theme through the base class and lets setupActivity
 * inflate recycler_main. It then reads the screen class names once into classNames, which the
 * adapter and every tile click index by position. Labels are looked up from the manifest each time
 * a tile is bound.
 */
package com.mivorio.dev680484.app817127;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's screens as a grid of tiles, each showing the screen's label. A tap
 * starts the tile's screen with its position as the category id.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById: the recycler only exists once initContentView has set the
        // layout.
        setupActivity();
        // Read before the adapter is attached, since getItemCount dereferences it.
        classNames = getActivityClassNames();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter());
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_main);
    }

    /**
     * The label that the manifest gives the named screen, or its name when it has none.
     */
    private CharSequence getActivityLabel(String className) {
        PackageManager pm = getPackageManager();
        try {
            // Class names are package-relative, so Gallery216708 becomes the package name plus
            // ".Gallery216708".
            return pm.getActivityInfo(new ComponentName(this, getPackageName() + "." + className),
                    0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // A screen the manifest does not list shows its raw class name instead of failing.
            return className;
        }
    }

    private final class TileAdapter extends RecyclerView.Adapter<TileHolder> {
        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_tile, parent, false));
        }

        /**
         * The tile layout's root must be a TextView, as the cast below assumes.
         */
        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            ((TextView) holder.itemView).setText(getActivityLabel(classNames[position]));
        }
    }

    private final class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TileHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the tile's item is no longer in the adapter's data, as
            // during a pending update; the tap is ignored then.
            if (position != RecyclerView.NO_POSITION) {
                Intent intent = new Intent();
                intent.setClassName(MivorioRecyclerActivity.this,
                        getPackageName() + "." + classNames[position]);
                // The position becomes the category id that ConfigLoader.getCategoryId reads; the
                // first tile sends 0.
                intent.putExtra(ConfigLoader.EXTRA_CATEGORY_ID, position);
                startActivity(intent);
            }
        }
    }
}
