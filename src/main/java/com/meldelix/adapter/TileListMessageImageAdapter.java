/*
 * Shows a grid of message image thumbnails. Each cell is inflated from a fixed layout, and its
 * image is fetched by URL through LoadImageUtils.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.R;
import com.meldelix.domain.ImageThumb;
import com.meldelix.utils.LoadImageUtils;

import java.util.List;

/**
 * 消息图片适配器
 */
public class TileListMessageImageAdapter extends BaseAdapter {

	/**
	 * Backing list of thumbnails; count, item lookup and the URL for each cell all read from it.
	 */
	List<ImageThumb> urls;
	private Context context;
	private int width;
	public TileListMessageImageAdapter(List<ImageThumb> urls,
			Context context, int width) {
		super();
		this.urls = urls;
		this.context = context;
		this.width = width;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new cell on every call and ignores convertView, so no image state is carried over
	 * from a recycled cell. The loading and failure images are the same resource.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageThumb imagePath = urls.get(position);
		convertView = View.inflate(context, R.layout.gridview_imge_layout, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imge);
		imageView.getLayoutParams();
		//加载图片
		LoadImageUtils.newInstance.
		setDisplay(imageView)
		.setUrl(imagePath.getImage_url())
		.setLoading(R.mipmap.img_loading)
		.setFail(R.mipmap.img_loading)
		.load();
		return convertView;
	}

}
