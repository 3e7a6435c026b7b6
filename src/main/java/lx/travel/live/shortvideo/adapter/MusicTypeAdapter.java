/*
 * Supplies music-category cells to a grid, capped at eight, each showing a category name and icon,
 * and also serves as the grid's item click handler. getView and onItemClick both read the same
 * list by position, so the grid has to be given this object as both its adapter and its click
 * listener. setList only swaps the reference and does not refresh the grid, so the caller must
 * trigger the redraw.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.utils.IntentUtils;

/**
 * 音乐类型适配器
 */

public class MusicTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Used only to open the category screen on click; cell views are inflated from the parent's
     * context instead.
     */
    private Context mContext;
    private List<MusicTypeModel> list;

    public MusicTypeAdapter(Context context, List<MusicTypeModel> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<MusicTypeModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no cells; a longer list is cut to eight, e.g. 11 categories show
        // positions 0 to 7 and the last three can never be shown or clicked.
        if (list == null)
            return 0;
        if (list.size() > 8)
            return 8;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Nothing reads items through getItem or getItemId; getView and onItemClick index the list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new cell inflates its layout and looks up its views; a recycled cell gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_type_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.music_type_icon = (SimpleImageView) convertView.findViewById(R.id.music_type_icon);
            viewHolder.music_type_name = (TextView) convertView.findViewById(R.id.music_type_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MusicTypeModel model = list.get(position);
        // A null entry blanks the name so a reused cell does not show the previous category's
        // text.
        if (model == null)
        {
            viewHolder.music_type_name.setText("");
            return convertView;
        }

        viewHolder.music_type_name.setText(model.getClassName());
        // The default drawable is passed along with the URL to the image view.
        viewHolder.music_type_icon.setImageUrlDefault(model.getIconUrl(), R.drawable.choicemusic_default);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is forwarded to VdsAgent before it is handled here.
        VdsAgent.onItemClick(this,parent,view,position,id);
        // Null entries are ignored; any other entry opens the category screen with that model.
        if (list.get(position) == null) {
            return;
        }
        IntentUtils.toMusicCommonActivity(mContext, list.get(position));
    }

    public class ViewHolder {
        private SimpleImageView music_type_icon;
        private TextView music_type_name;
    }
}
