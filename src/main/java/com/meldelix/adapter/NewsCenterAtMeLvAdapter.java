/*
 * Fills RecyclerView rows from a list of NewsAt2MeBean records: the author's avatar and name, a
 * run of "@name" mentions colored with blue_textcolor and an optional deadline after it, tags as
 * chips in a flow layout, the creation time, and the content either beside an image or as text
 * alone. onCreateViewHolder inflates item_news_at_me, and MyViewHolder looks up its child views
 * once. onBindViewHolder fills those views for each position and hands the split tag list to
 * showAibaIdentification, which rebuilds the chips. Images load through the shared
 * LoadImageUtils.newInstance builder.
 */
package com.meldelix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.model.NewsAt2MeBean;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.widget.CircleImageView;
import com.meldelix.widget.FlowLayout;

import java.util.List;

public class NewsCenterAtMeLvAdapter  extends RecyclerView.Adapter<NewsCenterAtMeLvAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null, and
     * getItemCount returns 0 whenever CheckUtils.isListNotEmpty rejects the list.
     */
    private List<NewsAt2MeBean> data;

    public NewsCenterAtMeLvAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public NewsCenterAtMeLvAdapter(Activity context, List<NewsAt2MeBean> datas) {
        this.mContext = context;
        this.data = datas;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the row's root element are not applied;
        // RecyclerView supplies default params when it adds the row.
        View convertView = mContext.getLayoutInflater().inflate(R.layout.item_news_at_me, null);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NewsAt2MeBean item = data.get(position);
        //创建者头像
        LoadImageUtils
                .newInstance
                .setDisplay(holder.protrait)
                .setUrl(item.getAuthor_sns_head_img().getImage_url())
                .load();
        //名字
        holder.tvName.setText(item.getAuthor_name());
        //at内容

        List<NewsAt2MeBean.AtsBean> ats = item.getAts();
        // Mentions are joined with no separator, so users "A" and "B" give "@A@B". An empty ats
        // list leaves the buffer empty.
        StringBuffer sb= new StringBuffer();
        for(int i=0;i<ats.size();i++){
            NewsAt2MeBean.AtsBean atsBean = ats.get(i);
            sb.append("@"+atsBean.getUser_name());
        }
        // The length is taken before the deadline is appended, so only the mention run gets the
        // color span. With "@A@B" and dead_line "3", the text becomes "@A@B3天完成" and characters 0
        // to 4 are colored.
        int length = sb.length();
        String dead_line = item.getDead_line();
        if(!TextUtils.isEmpty(dead_line)){
           sb.append(dead_line+ "天完成");
        }
        SpannableStringBuilder style=new SpannableStringBuilder(sb.toString());
        int color = mContext.getResources().getColor(R.color.blue_textcolor);
        // With no mentions the length is 0, so the span covers nothing and the deadline text stays
        // uncolored.
        style.setSpan(new ForegroundColorSpan(color),0,length , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvAtMe.setText(style);
        //标签
        String tags = item.getTags();
        if(!TextUtils.isEmpty(tags)){
            holder.layLab.setVisibility(View.VISIBLE);
            // Each comma-separated piece becomes one chip, so "a,b" gives two. String.split drops
            // trailing empty pieces, so "a,b," also gives two.
            String[] s = tags.split(",");
            showAibaIdentification(holder,s);
        }else { //如果为空
            holder.layLab.setVisibility(View.GONE);
        }
        //出现的时间
        String create_time = item.getCreate_time();
        // Cleared when absent, so a reused holder does not keep the time of the item it showed before.
        if(!TextUtils.isEmpty(create_time)){
            holder.tvTime.setText(create_time);
        }else{
            holder.tvTime.setText("");
        }
        //显示内容
        String url = item.getFirst_img_file().getImage_url();
        // The image URL picks the layout: a non-empty URL shows layContent1 with the image and
        // tvContent, otherwise only tvContent2. Both branches set both visibilities because a
        // recycled holder may still show the other layout.
        if(!TextUtils.isEmpty(url)){
            //布局1
            LoadImageUtils
                    .newInstance
                    .setDisplay(holder.imgContent)
                    .setUrl(url)
                    .load();
            holder.tvContent.setText(item.getContent());
            holder.layContent1.setVisibility(View.VISIBLE);
            holder.tvContent2.setVisibility(View.GONE);
        }else{
            holder.layContent1.setVisibility(View.GONE);
            holder.tvContent2.setVisibility(View.VISIBLE);
            //布局2
            holder.tvContent2.setText(item.getContent());
        }


    }

    @Override
    public int getItemCount() {
        return CheckUtils.isListNotEmpty(data)?data.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        //头像
        CircleImageView protrait;
        //用户名
        TextView tvName;
        //at内容
        TextView tvAtMe;
        //出现的时间
        TextView tvTime;
        //标签
        FlowLayout flowLay;
        /**
         * Wraps flowLay; onBindViewHolder hides this wrapper, not the flow, when an item has no
         * tags.
         */
        LinearLayout layLab;
        //布局1
        LinearLayout layContent1;
        ImageView imgContent;
        TextView tvContent;
        //布局2
        TextView tvContent2;

        public MyViewHolder(View itemView) {
            super(itemView);
            protrait = (CircleImageView) itemView.findViewById(R.id.img_news_at_me_protrait);
            tvName = (TextView) itemView.findViewById(R.id.tv_news_at_me_name);
            tvAtMe = (TextView) itemView.findViewById(R.id.tv_news_at_me);
            tvTime = (TextView) itemView.findViewById(R.id.tv_news_at_me_time);
            flowLay = (FlowLayout) itemView.findViewById(R.id.tv_news_at_me_lab);
            layLab = (LinearLayout) itemView.findViewById(R.id.news_at_me_lay_labs);
            layContent1 = (LinearLayout) itemView.findViewById(R.id.lay_news_at_me_content1);
            imgContent = (ImageView) itemView.findViewById(R.id.img_news_at_me_content);
            tvContent = (TextView) itemView.findViewById(R.id.tv_news_at_me_content);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_news_at_me_content2);
        }
    }
    /**
     * Empties the flow before adding, so a recycled holder does not keep chips from an earlier
     * item. One MarginLayoutParams object is shared by all chips. Its left 3 and bottom 2 are raw
     * pixels, while the right margin is 8 dp converted by UIUtils.dip2Px, as is the 4/3 dp
     * padding. setTextSize(13) is in sp, the default unit.
     */
    public void showAibaIdentification(MyViewHolder holder, String[] StrList) {
        FlowLayout lay_flow = holder.flowLay;
        lay_flow.removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = UIUtils.dip2Px( 8);
        layoutParams.bottomMargin = 2;
        layoutParams.topMargin = 0;
        for (String tag : StrList) {
            TextView textView = new TextView(mContext);
            textView.setText(tag);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.tag_back_ground);
            textView.setTextColor(Color.parseColor("#AE2C2B"));
            textView.setPadding(UIUtils.dip2Px(4), UIUtils.dip2Px(3), UIUtils.dip2Px(4), UIUtils.dip2Px(3));
            textView.setTextSize(13);
            lay_flow.addView(textView);
        }
    }
}
