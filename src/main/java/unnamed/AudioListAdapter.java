/*
 * Lists audio tracks from a MediaStore cursor in a RecyclerView and returns the tapped track to
 * the calling activity. The cursor is the only data source. getItemCount reads its row count,
 * bindAudio moves the cursor to each position to read the title, and onClick moves it to the
 * tapped position to read the file path and name. The hosting AudioSelectActivity then receives an
 * OK result carrying those two extras and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import evvetix.ramdaneidmoviemaker.R;
import evvetix.ramdaneidmoviemaker.tovideo.activity.AudioSelectActivity;
import evvetix.ramdaneidmoviemaker.tovideo.view.CustomTextView;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private Cursor cursor;
    int selectedIndex = 0;

    public AudioListAdapter(Context context, Cursor c) {
        this.context = context;
        this.cursor = c;
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor gives zero rows, so nothing is bound and the cursor is never
        // read.
        if ((cursor != null) && (!cursor.isClosed())) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioViewHolder holder = null;
        if (viewType != 1) {
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.row_audio_list, parent, false);
            holder = new AudioViewHolder(itemView);
            holder.parentCell = (LinearLayout) itemView.findViewById(R.id.llGridParentCell);
            holder.cell = (RelativeLayout) itemView.findViewById(R.id.rlGridCell);
            // One adapter instance handles every cell's clicks; the tapped row comes from the tag
            // set in bindAudio.
            holder.cell.setOnClickListener(this);
            holder.nameText = (CustomTextView) itemView.findViewById(R.id.tvDisplayName);
        }
        return holder;
    }

    /**
     * Replaces the data source and asks the RecyclerView to rebind every row from the new cursor.
     */
    public void swapCursor(Cursor cursor, int selectedIndex) {
        this.cursor = cursor;
        notifyDataSetChanged();
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        if (getItemViewType(position) == 1) {
            bindAudio(position, audioViewHolder);
        } else if (getItemViewType(position) == 2) {
            bindHeader(audioViewHolder);
        }
    }

    private void bindAudio(int position, AudioViewHolder holder) {
        // The single cursor is shared by every bind and by onClick, so it must be moved to the row
        // before each read. getColumnIndexOrThrow throws IllegalArgumentException if the cursor's
        // projection lacks the TITLE column.
        cursor.moveToPosition(position);
        holder.nameText.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        holder.cell.setTag(position);
        // Alternates row shades: even positions get #404040 and odd positions get #303030.
        if (position % 2 == 0) {
            holder.parentCell.setBackgroundColor(Color.parseColor("#404040"));
        } else {
            holder.parentCell.setBackgroundColor(Color.parseColor("#303030"));
        }
    }

    private void bindHeader(AudioViewHolder holder) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlGridCell:
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                // The cursor is moved again because later binds may have left it on another row.
                cursor.moveToPosition(position);
                String audioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Intent returnIntent = new Intent();
                returnIntent.putExtra("audiopath", audioPath);
                // The name is read by column index 2, so it depends on the column order of the
                // query that built the cursor, not on a column name.
                returnIntent.putExtra("audioname", cursor.getString(2));
                ((AudioSelectActivity) context).setResult(Activity.RESULT_OK, returnIntent);
                ((AudioSelectActivity) context).finish();
                break;
        }
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentCell;
        RelativeLayout cell;
        CustomTextView nameText;

        public AudioViewHolder(View itemView) {
            super(itemView);
        }
    }
}
