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
 * A screen that lists the app's screens as a grid of tiles. A tap starts the tile's screen with
 * its position as the category id.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(getActivityClassNames()));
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
            return pm.getActivityInfo(new ComponentName(this, getPackageName() + "." + className),
                    0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return className;
        }
    }

    private void startActivityAt(String className, int position) {
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + "." + className);
        intent.putExtra(ConfigLoader.EXTRA_CATEGORY_ID, position);
        startActivity(intent);
    }

    private final class TileAdapter extends RecyclerView.Adapter<TileHolder> {
        private final String[] classNames;

        TileAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            holder.label.setText(getActivityLabel(classNames[position]));
        }
    }

    private final class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        TileHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                startActivityAt(getActivityClassNames()[position], position);
            }
        }
    }
}
