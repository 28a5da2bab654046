/*
 * A shared title bar view that inflates its layout into itself, finds each icon container and
 * wires its click handling once, when it is constructed. Back finishes the host activity, the cart
 * tap goes to an ITitleBarListener, home broadcasts a tab-change request, the settings and message
 * icons start their activities, and the more icon toggles a drop-down popup built on first use.
 * The show methods only ever move an icon one way, so callers set up the bar once after inflation.
 * The cart badge exists only after showCartIcon(true), and setCartQuantity depends on that.
 */
package com.bridetra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.MessageActivity;
import com.bridetra.activity.SearchActivity;
import com.bridetra.activity.more.SettingActivity;
import com.bridetra.utils.StringUtils;

/**
 * 公共标题栏titlebar
 */

public class Titlebar extends FrameLayout {

    private TextView mTvTitle;
    public FrameLayout mFlBack;
    private LinearLayout mFLMsg;
    private LinearLayout mFLLMsg;

    /**
     * Optional receiver for cart taps. While it is null, tapping the cart icon does nothing.
     */
    private ITitleBarListener mListener;

    private FrameLayout mFlCart;
    private FrameLayout mFlSetting;
    private FrameLayout mFlMore;
    private FrameLayout mFlHome;

    /**
     * This context must be an Activity, because the back button casts it in order to call finish.
     * Every intent in this class is also started or broadcast from it.
     */
    private Context mContext;
    /**
     * Created only by showCartIcon(true) and null until then, in which case setCartQuantity does
     * nothing.
     */
    public BadgeView mBadge;
    private RelativeLayout mRlRightText;
    private TextView mTvRightText;
    /**
     * Built on the first tap of the more icon and reused after that, so later taps toggle the same
     * window.
     */
    private TitlePopupView mPopView;
    private RelativeLayout mRlTitle;

    //自定义titlebar背景色
    public void setTitleBarColor(int color) {
        mRlTitle.setBackgroundColor(color);
    }

    public ITitleBarListener getListener() {
        return mListener;
    }

    public void setListener(ITitleBarListener listener) {
        mListener = listener;
    }

    /**
     * This is the only constructor, the one used when inflating from XML. The layout must be
     * inflated into this view before initView looks up its children, or the findViewById calls
     * return null.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);

        initView();
    }

    private void initView() {
        mFlBack = (FrameLayout) findViewById(R.id.titlebar_fl_back);
        mTvTitle = (TextView) findViewById(R.id.titlebar_tv_title);
        mFlCart = (FrameLayout) findViewById(R.id.fl_cart_layout);
        mFlSetting = (FrameLayout) findViewById(R.id.fl_setting_layout);
        mFLMsg = (LinearLayout) findViewById(R.id.fl_msg_layout);
        mFLLMsg = (LinearLayout) findViewById(R.id.fl_msg_layout_left);
        mFlMore = (FrameLayout) findViewById(R.id.fl_point_layout);
        mFlHome = (FrameLayout) findViewById(R.id.fl_home_layout);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRlRightText = (RelativeLayout) findViewById(R.id.rl_right_text);
        mTvRightText = (TextView) findViewById(R.id.tv_title_right_text);

        // If the context is not an Activity, the cast throws ClassCastException when the button is
        // tapped.
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        mFlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCartIconClick();
                }
            }
        });

        // Broadcasts the change-view action with the home tab's view id in the extra "vid". The
        // bar switches nothing itself, so any effect depends on a receiver registered for that
        // action.
        mFlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
                intent.putExtra("vid", R.id.tab_home);
                mContext.sendBroadcast(intent);
            }
        });

        mFlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            }
        });

        mFLMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The left message icon opens the same screen as the right one. showMsgIcon and
        // showLeftMsgIcon decide which of the two appears.
        mFLLMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The first tap creates the popup. A tap while it is showing dismisses it, and any other
        // tap drops it down below the whole bar with no offset.
        mFlMore.setOnClickListener(new OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           if (mPopView == null)
                                               mPopView = new TitlePopupView(mContext);

                                           if (mPopView.isShowing()) {
                                               mPopView.dismiss();
                                           } else {
                                               mPopView.showAsDropDown(Titlebar.this, 0, 0);
                                           }
                                       }
                                   }
        );
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * This method only hides the icon. Passing true leaves the back icon as the layout set it, and
     * nothing here makes it visible again.
     */
    public void showBackIcon(boolean show) {
        if (!show) {
            mFlBack.setVisibility(GONE);
        }
    }

    public void showHomeIcon(boolean show) {
        if (show) {
            mFlHome.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the cart visible and attaches a 9sp badge to it. Each call with true builds a new
     * BadgeView and replaces mBadge.
     */
    public void showCartIcon(boolean show) {
        if (show) {
            mFlCart.setVisibility(VISIBLE);
            mBadge = new BadgeView(mContext, mFlCart);
            mBadge.setTextSize(9.0f);
        }
    }

    //设置购物车数量角标
    public void setCartQuantity(int quantity) {
        if (mBadge != null) {
            mBadge.setText(String.valueOf(quantity));
            // Zero hides the badge, and any other value, negatives included, shows it. For
            // example, 3 shows "3", while 0 sets the text "0" but hides the badge.
            if (quantity != 0) {
                mBadge.show();
            } else {
                mBadge.hide();
            }
        }
    }

    public void showSettingIcon(boolean show) {
        if (show) {
            mFlSetting.setVisibility(VISIBLE);
        }
    }

    public void showMsgIcon(boolean show) {
        if (show) {
            mFLMsg.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String text) {
        if (mTvRightText != null) {
            // StringUtils.isEmptyInit decides what a null or empty text becomes. The null check
            // covers a layout that lacks the right-text view.
            mTvRightText.setText(StringUtils.isEmptyInit(text));
        }
    }

    /**
     * Gives callers the right-text container, for example to set its visibility or a listener. It
     * returns null when the layout has no such view.
     */
    public RelativeLayout getRightTextRl() {
        if (mRlRightText != null) {
            return mRlRightText;
        }
        return null;
    }

    public void showLeftMsgIcon(boolean show) {
        if (show) {
            mFLLMsg.setVisibility(VISIBLE);
        }
    }

    public void showMoreMsgIcon(boolean show) {
        if (show) {
            mFlMore.setVisibility(VISIBLE);
        }
    }


    public FrameLayout getFlHome() {
        return mFlHome;
    }

    /**
     * Callback for the cart icon, the only tap the bar hands back to its owner. All other icons
     * act directly.
     */
    public interface ITitleBarListener {
        void onCartIconClick();
    }


    //更多按钮弹出框
    private class TitlePopupView extends PopupWindow {

        /**
         * Inflates the popup layout with no parent, wires the search and home rows, and sizes the
         * window to full width and content height.
         */
        public TitlePopupView(Context context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_title_bar, null);

            View viewSearch = view.findViewById(R.id.ll_point_search);
            View viewHome = view.findViewById(R.id.ll_point_home);

            viewSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Each row dismisses the popup before it navigates, so the window is not left
                    // showing over the screen being left.
                    dismiss();
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    ((Activity) mContext).startActivity(intent);

                }
            });
            viewHome.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                    // Sends the same home broadcast as the home icon, with the tab id in the extra
                    // "vid".
                    Intent intent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
                    intent.putExtra("vid", R.id.tab_home);
                    mContext.sendBroadcast(intent);
                }
            });

            setContentView(view);

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);

            // Gives the popup a semi-transparent black background drawable behind its content.
            setBackgroundDrawable(new ColorDrawable(0x88000000));

        }
    }
}
