/*
 * Builds and shows a clearance-reward dialog drawn wholly in code from asset images. Each show()
 * rebuilds the full view tree: a full-screen root holds a centred background panel. The panel
 * carries a close button at its top right and a vertical column with a title image, a row of three
 * icon images and a get button. Building and wiring are split, so initView must run before
 * setFunction, which attaches listeners to the buttons that initView has just created. Either
 * button dismisses the dialog, and the icons share the same listener.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * <p>Description:通关礼包界面 </p>
 *
 */
public class ActivityDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * Only the icon list is made here; every other view is created on each show, so those fields
	 * stay null until show runs.
	 */
	public ActivityDialog(Context context, int theme) {
		super(context, theme);
		imageViews = new ArrayList<ImageView>();
	}
	private RelativeLayout bgLayout = null;
	private Button closeButton = null;
	private Button getButton = null;
	private boolean isLoadMore = false;
	private ArrayList<ImageView> imageViews = null;

	/**
	 * super.show() comes first, then the content is built and set; calling setFunction before
	 * initView would reach null buttons on the first show.
	 */
	@Override
	public void show() {
		super.show();
		initView();
		setFunction();
	}
	
	
	private void initView(){
		// Only the icons of the latest build are kept.
		imageViews.clear();
		RelativeLayout rlRoot = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams rootParams = new android.widget.RelativeLayout.LayoutParams(RL_MP,RL_MP);
		rlRoot.setLayoutParams(rootParams);
		bgLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams bgLayoutParams = new android.widget.RelativeLayout.LayoutParams(RL_WP,RL_WP);
		bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.setLayoutParams(bgLayoutParams);
		rlRoot.addView(bgLayout);
		// The title, the icon rows and the get button stand in one centred column.
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		android.widget.RelativeLayout.LayoutParams columnParams = new android.widget.RelativeLayout.LayoutParams(RL_MP,RL_WP);
		columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		column.setLayoutParams(columnParams);
		bgLayout.addView(column);
		// The panel wraps its content, so its size follows the column and this background image.
		bgLayout.setBackgroundDrawable(util.getDrawable("assets/activity/draw_activity_bg.png", scale));
		{//关闭按钮
			closeButton = new Button(context);
			android.widget.RelativeLayout.LayoutParams closeParams = new android.widget.RelativeLayout.LayoutParams(RL_WP,RL_WP);
			// Pinned to the panel's right edge and added after the column, so it draws on top of
			// the column.
			closeParams.addRule(RelativeLayout.ALIGN_TOP);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButton.setLayoutParams(closeParams);
			closeButton.setBackgroundDrawable(util.getDrawable("assets/activity/draw_activity_close.png", scale));
			closeButton.setText("关闭");
			bgLayout.addView(closeButton);
		}
		{//通关礼包标题
			ImageView ivTitle = new ImageView(context);
			android.widget.RelativeLayout.LayoutParams titleParams = new android.widget.RelativeLayout.LayoutParams(RL_WP,RL_WP);	
			ivTitle.setBackgroundDrawable(util.getDrawable("assets/activity/draw_activity_tongguanlibao.png", scale));
			ivTitle.setLayoutParams(titleParams);
			column.addView(ivTitle);
		}
		LinearLayout iconLayout = new LinearLayout(context);
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams iconLayoutParams = new android.widget.LinearLayout.LayoutParams(LL_MP,LL_WP);
		iconLayoutParams.setMargins(0, getWidth(20), 0, getWidth(20));
		iconLayout.setLayoutParams(iconLayoutParams);
		//创建第二行
		LinearLayout iconLayout2 = new LinearLayout(context);
		iconLayout2.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams iconLayout2Params = new android.widget.LinearLayout.LayoutParams(RL_MP,RL_WP);
		iconLayout2Params.setMargins(0, getWidth(20), 0, getWidth(20));
		iconLayout2.setLayoutParams(iconLayout2Params);
		// One params object is shared by every icon cell; weight 1 with a wrap-content width
		// splits the row's spare width evenly, so the three cells spread across the row.
		android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams(LL_WP,LL_WP);
		iconParams.weight = 1;
		//添加图标按钮
		for(int i=0 ; i<3 ; i++){
			LinearLayout icon = new LinearLayout(context);
			icon.setGravity(Gravity.CENTER);
			icon.setLayoutParams(iconParams);
			ImageView ivIcon = new ImageView(context);
			// Ids 0, 1 and 2 let onClick tell which icon was tapped.
			ivIcon.setId(i);
			ivIcon.setOnClickListener(this);
			android.widget.LinearLayout.LayoutParams ivIconParams = new android.widget.LinearLayout.LayoutParams(getWidth(160),getWidth(160));
			ivIcon.setLayoutParams(ivIconParams);
			icon.addView(ivIcon);
			ivIcon.setBackgroundDrawable(util.getDrawable("assets/activity/draw_activity_zuan.png", scale));
			imageViews.add(ivIcon);
			// width and height come from the base dialog; in portrait, cells with an index below
			// four go to the first row, and with i running 0 to 2 every cell lands there.
			if(width < height){
				//竖版
				if(i<4){
					iconLayout.addView(icon);
				}
				else{
					iconLayout2.addView(icon);
					isLoadMore = true;
				}
			}
			else{
				//横版
				iconLayout.addView(icon);
			}
		}
		column.addView(iconLayout);
		// The second row is added only when a cell was placed in it.
		if(isLoadMore){
			column.addView(iconLayout2);
		}
		{
			getButton = new Button(context);
			android.widget.RelativeLayout.LayoutParams buttonParams = new android.widget.RelativeLayout.LayoutParams(RL_WP,RL_WP);
			getButton.setLayoutParams(buttonParams);
			getButton.setText("领取");
			column.addView(getButton);
		}
		// Replaces any content from an earlier show with the freshly built tree.
		setContentView(rlRoot);
	}
	
	private void setFunction(){
		closeButton.setOnClickListener(this);
		getButton.setOnClickListener(this);
	}

	/**
	 * The close and get buttons both dismiss the dialog; the icons do nothing yet.
	 */
	@Override
	public void onClick(View v) {
		if(v == closeButton || v == getButton){
			dismiss();
		}
	}
}
