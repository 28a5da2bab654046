/*
 * Binds a list of beans to rows inflated from a caller-chosen layout, filling a text view and/or
 * an image view when the layout has them. Subclasses override getText and getIcon; getView looks
 * up both views once per new row, caches them in a ViewHolder on the row's tag, and on each bind
 * calls only the hooks whose view exists, loading images through Universal Image Loader.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 图标+文字（或只有文字、只有图片）的网格/列表适配器，子类只给出每项的文字和/或图标地址
 */
public abstract class IconTextGridAdapter<T> extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<T> mDataList;
	private int mLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * @param layout 含 R.id.text 则显示 getText() 的文字，含 R.id.picture 则显示 getIcon() 的图片
	 */
	protected IconTextGridAdapter(Context context, List<T> dataList, int layout) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
		mLayout = layout;

		imageLoader = ImageLoader.getInstance();
		// Configures the shared ImageLoader singleton with default settings each time an adapter
		// is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
	}

	/**
	 * Both hooks return null by default, so a layout with a text view shows no text unless the
	 * subclass overrides getText.
	 */
	protected String getText(T bean) {
		return null;
	}

	protected String getIcon(T bean) {
		return null;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume a non-null list whenever the
		// count is above zero.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mLayout, parent, false);
			// Either lookup returns null when the layout lacks that id, and the null checks below
			// then skip that part.
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.img = (ImageView) convertView.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		T bean = mDataList.get(position);
		if (holder.text != null) {
			holder.text.setText(getText(bean));
		}
		if (holder.img != null) {
			// Runs on every bind, including recycled rows, so the image view is pointed at the new
			// bean's icon.
			imageLoader.displayImage(getIcon(bean), holder.img, options);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		ImageView img;
	}
}
