/*
 * Shows a flat list of category nodes as a collapsible tree with per-level indentation and
 * background colors, plus optional remote images on root rows. updateDatas builds mAllNodes
 * through TreeHelper and derives mVisibleNodes from it; getCount, getItem and getView read only
 * mVisibleNodes. expandOrCollapse flips a branch node's flag, rebuilds mVisibleNodes from
 * mAllNodes and refreshes the list, while a tap on a leaf is handed to the OnTreeListListener
 * instead.
 */
package com.bridetra.view.tree;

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
import com.bridetra.bean.CategoryBean;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeListViewAdapter extends BaseAdapter {

	/**
	 * Indent per level in dp; the constructor converts it to pixels once for mNodePaddingLeft.
	 */
	private final int NODE_PADDING_LEFT = 20;// dp

	protected Context mContext;
	/**
	 * Full sorted node list; mVisibleNodes is always rebuilt from it, never edited directly.
	 */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	protected List<Node> mVisibleNodes = new ArrayList<Node>();
	private OnTreeListListener mListener;
	protected LayoutInflater mInflater;
	private int mNodePaddingLeft;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public interface OnTreeListListener {
		/** 叶子节点监听 */
		void onLeafClick(Node node);
	}

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public TreeListViewAdapter(Context context, OnTreeListListener onTreeListListener
	) {
		super();
		this.mContext = context;
		this.mListener = onTreeListListener;
		this.mInflater = LayoutInflater.from(mContext);
		// Converted here so getView can multiply by level without per-row conversion.
		this.mNodePaddingLeft = BaseUtils.dp2px(context, NODE_PADDING_LEFT);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Shared display options for every row image, with the loading drawable as placeholder.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
	}

	/**
	 * 如果节点为收缩状态，则展开，反之收缩
	 *
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		// Position indexes the visible list, so it must come from the current list view; an
		// out-of-range value throws here, and the null check only skips null entries.
		Node n = mVisibleNodes.get(position);
		if (n != null)// 排除传入参数错误异常
		{
			if (n.isLeaf()) {
				if (mListener != null) {
					mListener.onLeafClick(n);
				}
				// Leaf clicks return early, so visibility and the list stay unchanged.
				return;
			} else {
				// 重置其他节点的展开状态，并切换当前节点的展开和收缩状态
				TreeHelper.resetNodeExpand(mAllNodes,n);
				// Toggled after the TreeHelper call so that call cannot override this node's new
				// state.
				n.setExpand(!n.isExpand());
			}
			// Children of collapsed nodes drop out here, so row positions shift after each toggle.
			mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
			notifyDataSetChanged();// 刷新视图
		}
	}

	@Override
	public int getCount() {
		return mVisibleNodes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mVisibleNodes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are just row positions, so they change as branches open and close.
		return arg0;
	}

	static class ViewHolder {
		ImageView ivIcon;
		ImageView ivImg;
		TextView tvName;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_tree_node, parent, false);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_node_name);
			viewHolder.ivImg = (ImageView) view.findViewById(R.id.iv_node_img);
			viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_node_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Recycled rows reuse the holder, so every field below is reset on each call to clear the
		// previous node's state.
		final Node node = mVisibleNodes.get(position);
		viewHolder.tvName.setText(node.getName());
		// An icon value of -1 means no icon, and the view is removed from layout.
		if (node.getIcon() != -1) {
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setImageResource(node.getIcon());
		} else {
			viewHolder.ivIcon.setVisibility(View.GONE);
		}
		// Levels 1 and 2 give zero or negative and are clamped to 0; level 3 gives 20dp in pixels,
		// level 4 gives 40dp.
		int padding = mNodePaddingLeft * (node.getLevel() - 2);
		view.setPadding(padding < 0 ? 0 : padding, 0, 0, 0);
		// 设置节点颜色。
		if (node.getLevel() == 1) {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else if (node.getLevel() == 2) {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.gray_de));
		} else if (node.getLevel() == 3) {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.gray_cc));
		}

		String picture = node.getPicture();
		// Only root rows show a picture; non-root rows get INVISIBLE so they keep the image's
		// space and stay aligned.
		if (StringUtils.isEmpty(picture) == false && node.isRoot()) {
			viewHolder.ivImg.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picture, viewHolder.ivImg, options);
		} else if (StringUtils.isEmpty(picture) && node.isRoot()) {
			// 如果没有图片,而是根节点则要将根节点padding。
			view.setPadding(mNodePaddingLeft, 0, 0, 0);
			// This branch replaces the level padding from above with one indent step, since the
			// image slot is gone.
			viewHolder.ivImg.setVisibility(View.GONE);
		} else {
			viewHolder.ivImg.setVisibility(View.INVISIBLE);
		}

		return view;
	}


	public void updateDatas(List<CategoryBean> fillNodes , int from) {
		// Replaces both lists; callers must refresh the list view themselves, as this does not
		// call notifyDataSetChanged.
		mAllNodes = TreeHelper.getSortedNodes(fillNodes, from);
		mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
	}
}
