/*
 * Shows one entry of an order's route message list as a row of a vertical timeline. bindData fills
 * in the description and time text and logs the message. bindPosition shows or hides the connector
 * segments above and below the dot and highlights the row at the top of the list. The layout comes
 * from getLayoutId, and the views are bound in the constructor.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

public class BookOrderChildrenViewholder extends BaseViewHolder<EbusinessOrderHandleBean.RouteMessage> {
    private int position;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.tv_timestamp)
    TextView mTvTimestamp;
    @Bind(R.id.tb_left_top)
    View mTbLeftTop;
    @Bind(R.id.tb_left_center)
    View mTbLeftCenter;
    @Bind(R.id.tb_left_bottom)
    View mTbLeftBottom;
    @Bind(R.id.ll_left)
    LinearLayout mLlLeft;
    @Bind(R.id.view_line3)
    View mViewLine3;
    private boolean lastItem;

    /**
     * Binding runs after super, so itemView is already set when ButterKnife searches it.
     */
    public BookOrderChildrenViewholder(ViewGroup parent) {
        super(parent);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_routemessage;
    }

    /**
     * The row at position 0 hides the segment above the dot and is marked selected, along with its
     * two texts. The last row hides the segment below. A one-item list, with position 0 and
     * lastItem true, hides both. Both branches set visibility, so a reused holder never keeps the
     * previous row's state. INVISIBLE keeps each segment's space in the layout.
     */
    public void bindPosition(int position, boolean lastItem) {
        this.position = position;
        this.lastItem = lastItem;

        boolean isFirst = position == 0;
        if (isFirst) {
            mTbLeftTop.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftTop.setVisibility(View.VISIBLE);
        }

        if (lastItem) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }

        mTbLeftCenter.setSelected(isFirst);
        mTvDesc.setSelected(isFirst);
        mTvTimestamp.setSelected(isFirst);

    }

    @Override
    public void bindData(EbusinessOrderHandleBean.RouteMessage routeMessage) {
        // Text is set as given, and the full message is logged on every bind.
        mTvDesc.setText(routeMessage.getAcceptStation());
        mTvTimestamp.setText(routeMessage.getAcceptTime());

        LogUtil.log(getClass().getSimpleName(), routeMessage.toString());
    }
}
