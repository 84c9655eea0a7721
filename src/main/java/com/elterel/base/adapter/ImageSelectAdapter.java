/*
 * Shows a grid of selected images, each with an overlay that reflects its upload state, drawn
 * either as center-cropped thumbnails or as circular avatars depending on the mode fixed at
 * construction. The caller owns the ImageSelect list, updates path and status on its entries and
 * then notifies the adapter; each bind reads the entry's status and sets the overlay, progress bar
 * and result icon to match. Click and long click on a row go to one listener interface, which
 * takes effect only for rows bound after it is set.
 */
package com.elterel.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.elterel.base.R;
import com.elterel.base.entity.ImageSelect;
import com.elterel.base.util.GlideCircleTransform;

import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ViewHolder> {

    /**
     * 默认状态
     */
    public static final int CHILD_IMAGE_DEFAULT = 0;
    /**
     * 等待上传
     */
    public static final int CHILD_IMAGE_WAIT_UPLOAD = 1;
    /**
     * 正在上传中
     */
    public static final int CHILD_IMAGE_UPLOADING = 2;
    /**
     * 上传成功
     */
    public static final int CHILD_IMAGE_UPLOAD_SUCCESS = 3;
    /**
     * 上传失败
     */
    public static final int CHILD_IMAGE_UPLOAD_FAIL = 4;
    /**
     * 默认样式
     */
    public static final int SELECT_TYPE_DEFAULT = 0;
    /**
     * 头像样式
     */
    public static final int SELECT_TYPE_AVATAR = 1;

    private List<ImageSelect> pathList;
    /**
     * Chooses both the row layout and the Glide request; any value other than SELECT_TYPE_AVATAR
     * gives the default look.
     */
    private int selectType = SELECT_TYPE_DEFAULT;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Holds the most recently inflated row view; onBindViewHolder takes its Context for the Glide
     * requests.
     */
    private View view;

    public ImageSelectAdapter(List<ImageSelect> pathList) {
        this.pathList = pathList;
    }

    public ImageSelectAdapter(List<ImageSelect> pathList, int selectType) {
        this.pathList = pathList;
        this.selectType = selectType;
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // viewType is ignored: every row in one adapter uses the layout picked by selectType.
        switch (selectType) {
            case SELECT_TYPE_AVATAR:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_select_avatar, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_select, viewGroup, false);
                break;
        }

        ImageSelectAdapter.ViewHolder vh = new ImageSelectAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder mViewHolder, int position) {
        switch (selectType) {
            case SELECT_TYPE_AVATAR:
                // Avatar mode crops the image to a circle with GlideCircleTransform and shows the
                // avatar placeholder while loading.
                Glide.with(view.getContext())
                        .load(pathList.get(position).getImagePath())
                        .transform(new GlideCircleTransform(view.getContext()))
                        .placeholder(R.drawable.icon_photo_default)
                        .into(mViewHolder.mImg);
                break;
            default:
                // Default mode fills the cell with centerCrop and shows the camera placeholder
                // until the image arrives.
                Glide.with(view.getContext())
                        .load(pathList.get(position).getImagePath())
                        .placeholder(R.drawable.comm_attach_camera_default)
                        .centerCrop()
                        .into(mViewHolder.mImg);
                break;
        }

        // Listeners are attached during binding, so a listener set after rows were bound only
        // reaches rows that are bound again.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than captured at bind, so it follows
                    // any later move of the row.
                    int pos = mViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(mViewHolder.itemView, pos);
                }
            });
            mViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = mViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(mViewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;

                }
            });
        }

        // Every branch sets all three overlay views, because a recycled holder still shows
        // whatever its previous row left; for example, a holder that showed a failed upload and is
        // rebound to a waiting entry gets its result icon hidden here. Status values outside 1 to
        // 4, including CHILD_IMAGE_DEFAULT, fall to the last branch and hide everything.
        switch (pathList.get(position).getUploadStatus()) {
            case CHILD_IMAGE_WAIT_UPLOAD:
                mViewHolder.mTranslucentView.setVisibility(View.VISIBLE);
                mViewHolder.mProgressBar.setVisibility(View.GONE);
                mViewHolder.mImgDone.setVisibility(View.GONE);
                break;
            case CHILD_IMAGE_UPLOADING:
                mViewHolder.mTranslucentView.setVisibility(View.VISIBLE);
                mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                mViewHolder.mImgDone.setVisibility(View.GONE);
                break;
            case CHILD_IMAGE_UPLOAD_SUCCESS:
                // Success and failure share the same ImageView and differ only in the icon set
                // here.
                mViewHolder.mImgDone.setImageResource(R.drawable.ic_done);
                mViewHolder.mTranslucentView.setVisibility(View.GONE);
                mViewHolder.mProgressBar.setVisibility(View.GONE);
                mViewHolder.mImgDone.setVisibility(View.VISIBLE);
                break;
            case CHILD_IMAGE_UPLOAD_FAIL:
                mViewHolder.mImgDone.setImageResource(R.drawable.ic_clear);
                mViewHolder.mTranslucentView.setVisibility(View.GONE);
                mViewHolder.mProgressBar.setVisibility(View.GONE);
                mViewHolder.mImgDone.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mTranslucentView.setVisibility(View.GONE);
                mViewHolder.mProgressBar.setVisibility(View.GONE);
                mViewHolder.mImgDone.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        // 半透明view
        public View mTranslucentView;
        // 进度条
        public ProgressBar mProgressBar;
        // 成功标识
        public ImageView mImgDone;

        public ViewHolder(View view) {
            super(view);
            // Both row layouts are expected to define img, translucent_view, progress_bar and
            // img_done, since these fields are used in every bind without null checks.
            this.mImg = (ImageView) view.findViewById(R.id.img);
            this.mTranslucentView = view.findViewById(R.id.translucent_view);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.mImgDone = (ImageView) view.findViewById(R.id.img_done);
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
