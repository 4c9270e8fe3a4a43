/*
 * Binds a feed of posts to RecyclerView rows: author avatar, text, time, an @-mention line with a
 * due day count, tag chips, an image grid, a like count and up to five comments. Clickable parts
 * of each row share one View.OnClickListener from the constructor and carry the post, its comments
 * or its position as view tags keyed by string resource ids, so that listener can tell rows apart.
 * Context is captured in onCreateViewHolder and used during binding. The list passed to the
 * constructor is held by reference and changed in place by setDataList, addAll and clear.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.request.At;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.swipetoload.picasso.CircleTransformation;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.AutoLagerGrideview;
import com.meldelix.view.MyListView;
import com.meldelix.widget.FluidLayout;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ScheduleAdapter<T extends TileListMessage> extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    private Context context;
    /**
     * Replaced by the constructor's list, and every later change goes through that same object.
     */
    private List<T> data = new ArrayList<>();
    private int width;
    private int height;
    private View.OnClickListener listener;
    String linkword = " 回复 ";
    String point = " : ";

    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public ScheduleAdapter(View.OnClickListener listener, List<T> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_layout, null);
        // Context is taken here and reused by onBindViewHolder for Picasso, the tag TextViews and
        // the nested adapters; RecyclerView always creates a holder before binding it, so it is
        // set by then.
        context = parent.getContext();
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
        return new ViewHolder(view);
    }

    public List<T> getDataList() {
        return data;
    }

    public void setDataList(Collection<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and announces only the new range: 10 held and 3 added gives
     * notifyItemRangeInserted(10, 3). An empty collection makes addAll return false, so no
     * notification is sent.
     */
    public void addAll(Collection<T> list) {
        int lastIndex = this.data.size();
        if (this.data.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TileListMessage info = data.get(position);

        // All three clickable areas share one listener, and the tags carry what it needs: here the
        // post under temp_tag2 and its comment list under temp_tag3.
        holder.ll_commned_msg.setOnClickListener(listener);
        holder.ll_commned_msg.setTag(R.string.temp_tag2, info);
        holder.ll_commned_msg.setTag(R.string.temp_tag3, info.getComments());

        holder.ll_zan_number.setOnClickListener(listener);
        holder.ll_zan_number.setTag(R.string.temp_tag2, info);
        // The like area stores the adapter position so the listener knows which row it came from.
        holder.ll_zan_number.setTag(R.string.temp_tag3, position);

        holder.mMoreComment.setOnClickListener(listener);
        holder.ll_item_layout.setOnClickListener(listener);
        holder.ll_item_layout.setTag(R.string.temp_tag1, info);

        holder.mMoreComment.setTag(R.string.temp_tag1, info);

        Resources resources = holder.itemView.getResources();
        int dimen = resources.getDimensionPixelOffset(R.dimen.hero_avatar_size);
        int borderWidth = resources.getDimensionPixelOffset(R.dimen.hero_avatar_border);
        // A post with an author image is loaded through Picasso, resized to the avatar dimension
        // and cropped to a circle with the border width; otherwise the fallback loader shows the
        // default head image on failure.
        if (info.getAuthor_sns_head_img() != null) {
            Picasso.with(context).load(info.getAuthor_sns_head_img().getImage_url())
                    .resize(dimen, dimen).transform(new CircleTransformation(borderWidth))
                    .into(holder.mPortrait);
        } else {
            LoadImageUtils.newInstance.setDisplay(holder.mPortrait).setUrl("http:fadf/fasdf/890").setFail(R.mipmap.default_heard).load();
        }
        //是否点赞
        if (info.getLike_status() == 1) {
            holder.imgeZan.setImageResource(R.mipmap.good2);
        } else {
            holder.imgeZan.setImageResource(R.mipmap.good1);
        }
        // The marker above the comments is hidden when the post has no comments.
        if (info.getComments().size()==0){
            holder.iv_ractan.setVisibility(View.GONE);
        }else {
            holder.iv_ractan.setVisibility(View.VISIBLE);
        }

        //只有一张图片时单列显示
        if (info.getImgs().size() == 1) {
            holder.myGridView.setNumColumns(1);
        } else {
            holder.myGridView.setNumColumns(3);

        }
        // A fresh image adapter per bind makes a recycled row show this post's images.
        TileListMessageImageAdapter imageAdapter = new TileListMessageImageAdapter(info.getImgs(), context, borderWidth);
        holder.myGridView.setAdapter(imageAdapter);

        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, info.getImgs());
            }

            private void imageBrower(int position, ArrayList<ImageThumb> urls2) {
                Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
                // NEW_TASK lets startActivity work when the context used is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image_urls", urls2);
                intent.putExtra("image_index", position);
                UIUtils.getContext().startActivity(intent);
            }
        });

        holder.userName.setText(info.getAuthor_name());
        holder.content.setText(info.getContent());
        holder.push_time.setText(info.getCreate_time());
        // The mentions and deadline are built as HTML by getString and rendered with
        // Html.fromHtml; a post with no mentions gives an empty line.
        holder.tosomething.setText(Html.fromHtml(getString(info.getAts(), info)));

        int like_count = info.getLike_count();
        // Zero likes shows only the word; 3 likes shows "3赞".
        String zan_numberString = like_count == 0 ? "赞" : like_count + "赞";
        holder.zan_number.setText(zan_numberString);
        //展示行业标识
        showAibaIdentification(holder, info);
        // From five comments up, a link with the total replaces the hint: 7 comments puts 7 in the
        // link, while the list below still shows only the first 5.
        if (info.getComment_count() >= 5) {
            holder.mMoreComment.setVisibility(View.VISIBLE);
            holder.mMoreComment.setText("查看全部" + info.getComment_count() + "条评论");
            holder.hitTextview.setVisibility(View.GONE);

        } else {
            holder.mMoreComment.setVisibility(View.GONE);
            holder.hitTextview.setVisibility(View.VISIBLE);
        }
        //展示前5条评论
        ShowComment(holder, info);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //list评论的显示
    private void ShowComment(ViewHolder holder, TileListMessage Listdata) {
        ArrayList arrayList = new ArrayList<>();
        //只留下前5条来显示
        if (Listdata.getComments().size() > 5) {
            for (int i = 0; i < 5; i++) {
                arrayList.add(Listdata.getComments().get(i));
            }
        } else {
            arrayList.addAll(Listdata.getComments());
        }
        CommentAdapter commentAdapter = new CommentAdapter(arrayList, context, listener, Listdata);
        holder.listview.setAdapter(commentAdapter);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPortrait;
        TextView userName;
        TextView tosomething;
        TextView push_time;
        TextView content;
        ImageView imgeZan;
        TextView hitTextview;
        ImageView imageMssage;
        AutoLagerGrideview myGridView;
        FluidLayout tagLayout;
        ImageView iv_ractan, iv_tagimage;
        MyListView listview;
        TextView mMoreComment;
        LinearLayout ll_zan_number, ll_item_layout, ll_commned_msg;
        TextView zan_number;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_commned_msg = (LinearLayout) itemView.findViewById(R.id.ll_commned_msg);
            ll_zan_number = (LinearLayout) itemView.findViewById(R.id.ll_zan_number);
            ll_item_layout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);


            hitTextview = (TextView) itemView.findViewById(R.id.tv_hint);
            iv_tagimage = (ImageView) itemView.findViewById(R.id.iv_tagimage);
            listview = (MyListView) itemView.findViewById(R.id.lv_list);
            iv_ractan = (ImageView) itemView.findViewById(R.id.iv_ractan);
            mMoreComment = (TextView) itemView.findViewById(R.id.more_comment);
            mPortrait = (ImageView) itemView.findViewById(R.id.im_header);
            userName = (TextView) itemView.findViewById(R.id.tv_username);
            tosomething = (TextView) itemView.findViewById(R.id.tv_to_something);
            push_time = (TextView) itemView.findViewById(R.id.tv_time);
            imgeZan = (ImageView) itemView.findViewById(R.id.iv_zan);
            imageMssage = (ImageView) itemView.findViewById(R.id.iv_send_btn);
            myGridView = (AutoLagerGrideview) itemView.findViewById(R.id.gv_gridview);
            content = (TextView) itemView.findViewById(R.id.tv_descp);
            zan_number = (TextView) itemView.findViewById(R.id.zan_number);

            tagLayout = (FluidLayout) itemView.findViewById(R.id.fl_layout);

        }
    }

    //获得目标显示的字符串
    private String getString(ArrayList<At> array, TileListMessage info) {
        if (array.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (At at : array) {
            builder.append(TextUtils.htmlEncode(String.valueOf(at.getUser_name())) + ",");
        }
        String atText = builder.toString();
        // Drops the trailing comma left by the loop; the early return above keeps the string
        // non-empty here.
        atText = atText.substring(0, atText.length() - 1);
        atText = "@" + atText + (TextUtils.isEmpty(info.getDead_line()) ? " 1天" : "  " + (Integer.parseInt(info.getDead_line()) + 1) + "天");
        return "<font color=\"#64769D\">" + atText + "</font>内完成";

    }

    /**
     * Rebuilds the tag chips from the comma-separated tags string, one styled TextView per piece
     * with 12px margins, and shows the tag icon only when at least one piece exists. Java's split
     * keeps inner empty pieces, so "a,,b" gives three chips, one of them blank.
     */
    public void showAibaIdentification(ViewHolder holder, TileListMessage info) {
        ArrayList<String> list = new ArrayList<String>();
        String tags = info.getTags();
        if (!TextUtils.isEmpty(tags)) {
            Collections.addAll(list, tags.split(","));
        }
        FluidLayout tagLayout = holder.tagLayout;
        // Holders are recycled, so chips left from the previous post must be removed before new
        // ones are added.
        tagLayout.removeAllViews();
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < list.size(); ++i) {
            String item = list.get(i);
            TextView twoc = new TextView(context);
            twoc.setText(item);
            twoc.setTextSize(13);
            twoc.setPadding(5, 5, 5, 5);
            twoc.setBackgroundResource(R.drawable.tag_back_ground);
            twoc.setTextColor(Color.parseColor("#AE2C2B"));
            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(FluidLayout.LayoutParams.WRAP_CONTENT, FluidLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 12, 12, 12);
            tagLayout.addView(twoc, params);

        }
        if (list.size() == 0) {
            holder.iv_tagimage.setVisibility(View.GONE);
        } else {
            holder.iv_tagimage.setVisibility(View.VISIBLE);
        }

    }
}
