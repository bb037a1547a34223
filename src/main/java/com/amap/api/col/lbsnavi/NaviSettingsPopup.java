/*
 * Builds a full-screen popup of navigation preferences. The constructor fills its controls from
 * NaviSettingsStore. Each click or check handler writes its change straight back to
 * NaviSettingsStore and then reports it to the optional OnSettingChangedListener, so dismissing
 * needs no save step. The four route strategy tabs share one handler that calls the static
 * toggleStrategyTab(), which flips a boolean, saves it and clicks any conflicting tab. The
 * showAllSettings flag picks one of two set-ups: themed tab drawables with three sections hidden,
 * or all sections shown with night mode applied through processNightMode().
 */
package com.amap.api.col.lbsnavi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.view.nightmode.NightMode;
import com.amap.api.navi.view.nightmode.NightModeCheckBox;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeRadioButton;
import com.amap.api.navi.view.nightmode.NightModeTextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements NightMode so a caller can push day/night changes in through processNightMode(); the
 * views it and the other methods touch are looked up once in the constructor and kept in fields.
 */
public final class NaviSettingsPopup extends PopupWindow implements NightMode {
    private Context context;
    private Resources resources;
    /**
     * Shared countdown: resetCountdown() resets it to 10, decrementCountdown() decrements it,
     * getCountdown() reads it. Any touch or broadcast change in any instance resets it, and
     * nothing here stops decrementCountdown() from going below zero.
     */
    private static int countdown = 10;
    public static void resetCountdown() {
        countdown = 10;
    }
    public static int getCountdown() {
        return countdown;
    }
    public static void decrementCountdown() {
        countdown--;
    }

    /**
     * Null until setOnSettingChangedListener() is called; the handlers read it when an event
     * happens, so a listener set after construction still receives later changes.
     */
    private OnSettingChangedListener listener;

    /**
     * Callbacks fired after a setting is saved; every call site checks for a null listener first,
     * so passing null to setOnSettingChangedListener just silences events.
     */
    public interface OnSettingChangedListener {
        /**
         * 昼夜切换事件
         * @param mode 0跟随系统，1日间模式，2黑夜模式
         */
        void onDayAndNightModeChanged(int mode);

        /**
         * 智能比例尺事件
         * @param enabled 是否启用智能比例尺
         */
        void onScaleAutoChanged(boolean enabled);

        /**
         * 车头朝向事件
         * @param direction 车头朝向方式
         */
        void onNaviDirectionChanged(int direction);

        /**
         * 播报模式变化事件
         * @param mode 播报模式
         */
        void onBroadcastModeChanged(int mode);
    }

    public final void setOnSettingChangedListener(OnSettingChangedListener listener){
        this.listener = listener;
    }

    /**
     * Depth-first walk that appends each NightMode child before descending into it, so a view that
     * is both NightMode and a ViewGroup is added and then searched; the group passed in is never
     * added itself. Example: root > A (NightMode ViewGroup) > B (NightMode) yields [A, B].
     */
    private void collectNightModeViews(List<NightMode> views, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NightMode) {
                views.add((NightMode) child);
            }
            if (child instanceof ViewGroup) {
                collectNightModeViews(views, (ViewGroup) child);
            }
        }
    }

    /**
     * When showAllSettings is true, the broadcast, car direction and day/night sections are shown
     * and tab styling is left to processNightMode(); when false, those three sections are hidden
     * and theme-specific tab drawables are loaded. Stored values are applied either before a
     * listener exists or through click listeners that programmatic calls don't trigger, so
     * building the popup writes no settings and fires no events.
     */
    public NaviSettingsPopup(Context context, boolean showAllSettings) {
        this.context = context;
        this.resources = ResourceUtil.getResources(context);
        this.showAllSettings = showAllSettings;

        // Theme drawables and colours are loaded only when the flag is false; when true, the tab
        // drawables and text colours stay null or 0, and updateTabStyles() must not be called
        // then.
        if(!this.showAllSettings){
            // The theme is checked as black, then white, then a fallback with black text that
            // turns white when selected; each branch fills the same twelve fields.
            if(ResourceUtil.theme == com.amap.api.navi.R.style.AMapNavTheme_Black){
                this.tabBackground = this.resources.getDrawable(peldarex.hzy.app.R.drawable.fx_pyq);
                this.tabBackgroundSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.jx_denglu_quyu_cha);
                this.tabTextColor = Color.parseColor("#B4343437");
                this.tabTextColorSelected = Color.parseColor("#FF343437");
                this.tab1Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir2);
                this.tab1IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir4);
                this.tab2Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.design_password_eye);
                this.tab2IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dialog_custom_bg);
                this.tab3Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir11);
                this.tab3IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir13);
                this.tab4Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir8);
                this.tab4IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir_end);
            }else if(ResourceUtil.theme == com.amap.api.navi.R.style.AMapNavTheme_White){
                this.tabTextColor = Color.parseColor("#7F202022");
                this.tabTextColorSelected = Color.parseColor("#CC202022");
                this.tabBackground = this.resources.getDrawable(peldarex.hzy.app.R.drawable.gif_tag);
                this.tabBackgroundSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.kb_yhq_bj);
                this.tab1Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir6);
                this.tab1IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir5);
                this.tab2Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir1);
                this.tab2IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dialog_shadow);
                this.tab3Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir15);
                this.tab3IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir14);
                this.tab4Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir_station);
                this.tab4IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir_start);
            }else {
                this.tabTextColor = Color.BLACK;
                this.tabTextColorSelected = Color.WHITE;
                this.tabBackground = this.resources.getDrawable(peldarex.hzy.app.R.drawable.fx_jb);
                this.tabBackgroundSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.jpqs);
                this.tab1Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir16);
                this.tab1IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir3);
                this.tab2Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.design_ic_visibility_off);
                this.tab2IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.design_snackbar_background);
                this.tab3Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir10);
                this.tab3IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir12);
                this.tab4Icon = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir7);
                this.tab4IconSelected = this.resources.getDrawable(peldarex.hzy.app.R.drawable.dir9);
            }
        }

        // Every touch reaching the popup resets the shared countdown; returning false lets the
        // popup handle the event as usual, so taps still reach the controls.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NaviSettingsPopup.resetCountdown();
                return false;
            }
        });
        
        // Inflated with no parent and cast straight to NightModeLinearLayout, so the layout's root
        // element must be that type; the four section lookups below also rely on their views being
        // NightModeLinearLayout.
        this.rootLayout = (NightModeLinearLayout) ResourceUtil.inflate(this.context,org.litepal.R.layout.abc_screen_simple,null);
        this.strategyLayout = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_layout_strategy);
        this.broadcastLayout = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_broadcast);
        this.carDirectionLayout = this.rootLayout.findViewById(com.amap.api.navi.R.id.navigation_mode_view);
        this.dayNightLayout = this.rootLayout.findViewById(com.amap.api.navi.R.id.navigation_dayNight_mode);

        this.broadcastLayout.setVisibility(this.showAllSettings ? View.VISIBLE:View.GONE);
        this.carDirectionLayout.setVisibility(this.showAllSettings ? View.VISIBLE : View.GONE);
        this.dayNightLayout.setVisibility(this.showAllSettings ? View.VISIBLE : View.GONE);

        // The button only dismisses, because every setting has already been saved by its own
        // handler; a failure in dismiss() is printed rather than thrown.
        Button okButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_complete);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 弹窗消失
                    NaviSettingsPopup.this.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        this.broadcastDetailButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_left);
        this.broadcastConciseButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_center);
        this.broadcastMuteButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_right);
        // Runs before the radio group gets its listener in the next step, so checking the stored
        // button here neither saves the mode nor notifies the listener.
        this.updateBroadcastSelection();

        this.broadcastGroup = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_rg_broadcast_model);
        this.broadcastGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    NaviSettingsPopup.resetCountdown();
                    // Stays -1 when checkedId matches none of the three buttons; that -1 still
                    // reaches setMuteMode(false) and the listener.
                    int mode = -1;
                    AMapNavi navi = AMapNavi.getInstance(NaviSettingsPopup.this.context);

                    // 更新设置值
                    if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_left) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.startSpeak();
                        }
                        mode = 2;
                        navi.setBroadcastMode(mode);
                        NaviSettingsStore.setBroadcastMode(NaviSettingsPopup.this.context, mode);
                    } else if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_center) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.startSpeak();
                        }
                        mode = 1;
                        navi.setBroadcastMode(mode);
                        NaviSettingsStore.setBroadcastMode(NaviSettingsPopup.this.context, mode);
                    } else if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_right) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.stopSpeak();
                        }
                        mode = 3;
                    }

                    // 设置静音状态
                    NaviSettingsStore.setMuteMode(NaviSettingsPopup.this.context, mode == 3);

                    // 播报模式改变事件
                    if(NaviSettingsPopup.this.listener != null){
                        NaviSettingsPopup.this.listener.onBroadcastModeChanged(mode);
                    }
                    NaviLog.log("composite", "broadcast:" + mode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        this.tab1 = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1);
        this.tab2 = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2);
        this.tab3 = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3);
        this.tab4 = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4);

        this.tab1Image = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_image);
        this.tab2Image = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_image);
        this.tab3Image = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_image);
        this.tab4Image = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_image);

        this.tab1Text = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_text);
        this.tab2Text = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_text);
        this.tab3Text = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_text);
        this.tab4Text = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_text);

        // One listener serves all four tabs; toggleStrategyTab() tells them apart by view id and
        // is reached again through performClick() when one tab clears a conflicting one.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    NaviSettingsPopup.toggleStrategyTab(NaviSettingsPopup.this, v.getId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        this.tab1.setOnClickListener(listener);
        this.tab2.setOnClickListener(listener);
        this.tab3.setOnClickListener(listener);
        this.tab4.setOnClickListener(listener);

        // Only the selected state is restored here; in the themed set-up the tab drawables and
        // colours are not applied until updateTabStyles() or a tab toggle runs.
        this.avoidCongestion = NaviSettingsStore.getBoolean(this.context, "NAVI_STRATEGY_TAB1");
        this.tab1.setSelected(this.avoidCongestion);
        this.avoidCost = NaviSettingsStore.getBoolean(this.context, "NAVI_STRATEGY_TAB2");
        this.tab2.setSelected(this.avoidCost);
        this.avoidHighway = NaviSettingsStore.getBoolean(this.context, "NAVI_STRATEGY_TAB3");
        this.tab3.setSelected(this.avoidHighway);
        this.highwayFirst = NaviSettingsStore.getBoolean(this.context, "NAVI_STRATEGY_TAB4");
        this.tab4.setSelected(this.highwayFirst);

        // 更新夜间设置
        View.OnClickListener nightModeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto, day and night map to 0, 1 and 2; an unmatched id keeps 0 without changing
                // the selection. The value is stored before the listener is told.
                int mode = 0;
                if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_auto) {
                    mode = 0;
                    NaviSettingsPopup.this.autoModeText.setSelected(true);
                    NaviSettingsPopup.this.dayModeText.setSelected(false);
                    NaviSettingsPopup.this.nightModeText.setSelected(false);
                } else if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_day) {
                    mode = 1;
                    NaviSettingsPopup.this.autoModeText.setSelected(false);
                    NaviSettingsPopup.this.dayModeText.setSelected(true);
                    NaviSettingsPopup.this.nightModeText.setSelected(false);
                } else if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_night) {
                    mode = 2;
                    NaviSettingsPopup.this.autoModeText.setSelected(false);
                    NaviSettingsPopup.this.dayModeText.setSelected(false);
                    NaviSettingsPopup.this.nightModeText.setSelected(true);
                }
                NaviSettingsStore.setDayNightMode(view.getContext(), mode);
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onDayAndNightModeChanged(mode);
                }
            }
        };
        this.autoModeText = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_auto);
        this.autoModeText.setOnClickListener(nightModeListener);
        this.dayModeText = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_day);
        this.dayModeText.setOnClickListener(nightModeListener);
        this.nightModeText = this.rootLayout.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_night);
        this.nightModeText.setOnClickListener(nightModeListener);

        // Defaults to 0 (auto) when nothing is stored; a stored value outside 0 to 2 leaves all
        // three options unselected.
        int dayNightMode = NaviSettingsStore.getInt(context, "DAY_NIGHT_MODE", 0);
        if (dayNightMode == 0) {
            this.autoModeText.setSelected(true);
            this.dayModeText.setSelected(false);
            this.nightModeText.setSelected(false);
        } else if (dayNightMode == 1) {
            this.autoModeText.setSelected(false);
            this.dayModeText.setSelected(true);
            this.nightModeText.setSelected(false);
        } else if (dayNightMode == 2) {
            this.autoModeText.setSelected(false);
            this.dayModeText.setSelected(false);
            this.nightModeText.setSelected(true);
        }

        this.carUpButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navigation_3d_up_radio_btn);
        this.northUpButton = this.rootLayout.findViewById(com.amap.api.navi.R.id.navigation_2d_north_radio_btn);
        View.OnClickListener carDirectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Car-up maps to 2 and north-up to 1; an unmatched id stores 2 without changing
                // the selection.
                int mode = 2;
                if (view.getId() == com.amap.api.navi.R.id.navigation_3d_up_radio_btn) {
                    NaviSettingsPopup.this.carUpButton.setSelected(true);
                    NaviSettingsPopup.this.northUpButton.setSelected(false);
                    mode = 2;
                } else if (view.getId() == com.amap.api.navi.R.id.navigation_2d_north_radio_btn) {
                    NaviSettingsPopup.this.carUpButton.setSelected(false);
                    NaviSettingsPopup.this.northUpButton.setSelected(true);
                    mode = 1;
                }
                NaviSettingsStore.setCarDirectionMode(view.getContext(), mode);
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onNaviDirectionChanged(mode);
                }
            }
        };
        this.carUpButton.setOnClickListener(carDirectionListener);
        this.northUpButton.setOnClickListener(carDirectionListener);

        // Defaults to 2 (car-up) when nothing is stored; any value other than 1 or 2 leaves both
        // buttons unselected.
        int driveDirectionMode = NaviSettingsStore.getInt(context, "CAR_DIRECTION_MODE", 2);
        if (driveDirectionMode == 2) {
            this.carUpButton.setSelected(true);
            this.northUpButton.setSelected(false);
        } else if (driveDirectionMode == 1) {
            this.carUpButton.setSelected(false);
            this.northUpButton.setSelected(true);
        }

        this.scaleAutoCheckBox = this.rootLayout.findViewById(com.amap.api.navi.R.id.chk_scale_auto_change);
        // This is a click listener, not a checked-change listener. CompoundButton toggles its
        // state before calling onClick, so isChecked() already gives the new value, and the
        // setChecked() below restores the stored value without saving or notifying.
        this.scaleAutoCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviSettingsStore.setScaleAutoChange(v.getContext(), NaviSettingsPopup.this.scaleAutoCheckBox.isChecked());
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onScaleAutoChanged(NaviSettingsPopup.this.scaleAutoCheckBox.isChecked());
                }
            }
        });
        // Defaults to enabled when nothing is stored.
        this.scaleAutoCheckBox.setChecked(NaviSettingsStore.getBoolean(this.context, "SCALE_AUTO_CHANGE", true));

        // 是否显示策略
        if (!AmapNaviPage.getInstance().isShowRouteStrategyPreferenceView()) {
            // 重置视图状态
            strategyLayout.setVisibility(View.GONE);
            // With the strategy section hidden, the broadcast section's top margin is zeroed so it
            // sits at the top; the cast needs that section's parent to be a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                    broadcastLayout.getLayoutParams();
            param.topMargin = 0;
            broadcastLayout.setLayoutParams(param);
        }
        this.setContentView(this.rootLayout);
        // The popup covers the whole window behind a translucent dark background.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * Repaints all four tabs from their strategy flags: the selected background, text colour and
     * icon when a flag is set, the plain ones when not.
     */
    public final void updateTabStyles(){
        this.tab1.setBackgroundDrawable(this.avoidCongestion ? tabBackgroundSelected : tabBackground);
        this.tab1Image.setImageDrawable(this.avoidCongestion ? tab1IconSelected : tab1Icon);
        this.tab1Text.setTextColor(this.avoidCongestion ? tabTextColorSelected : tabTextColor);

        this.tab2.setBackgroundDrawable(this.avoidCost ? tabBackgroundSelected : tabBackground);
        this.tab2Image.setImageDrawable(this.avoidCost ? tab2IconSelected : tab2Icon);
        this.tab2Text.setTextColor(this.avoidCost ? tabTextColorSelected : tabTextColor);

        this.tab3.setBackgroundDrawable(this.avoidHighway ? tabBackgroundSelected : tabBackground);
        this.tab3Image.setImageDrawable(this.avoidHighway ? tab3IconSelected : tab3Icon);
        this.tab3Text.setTextColor(this.avoidHighway ? tabTextColorSelected : tabTextColor);

        this.tab4.setBackgroundDrawable(this.highwayFirst ? tabBackgroundSelected : tabBackground);
        this.tab4Image.setImageDrawable(this.highwayFirst ? tab4IconSelected : tab4Icon);
        this.tab4Text.setTextColor(this.highwayFirst ? tabTextColorSelected : tabTextColor);
    }

    /**
     * Flips the flag for the tab with this id, saves it, clicks off any conflicting tab, restyles
     * the tab in the themed set-up and syncs its selected state. Returns false and changes nothing
     * for any other id, true otherwise.
     */
    static boolean toggleStrategyTab(NaviSettingsPopup window, int id) {
        // 选择回调
        if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1) {
            window.avoidCongestion = !window.avoidCongestion;
            NaviSettingsStore.setAvoidCongestion(window.context, window.avoidCongestion);

            // Restyled only in the themed set-up, the only one where the tab drawables and colours
            // are loaded.
            if(!window.showAllSettings){
                window.tab1.setBackgroundDrawable(window.avoidCongestion ? window.tabBackgroundSelected : window.tabBackground);
                window.tab1Image.setImageDrawable(window.avoidCongestion ? window.tab1IconSelected : window.tab1Icon);
                window.tab1Text.setTextColor(window.avoidCongestion ? window.tabTextColorSelected : window.tabTextColor);
            }

            window.tab1.setSelected(window.avoidCongestion);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2) {
            window.avoidCost = !window.avoidCost;
            NaviSettingsStore.setAvoidCost(window.context, window.avoidCost);

            // avoidCost and highwayFirst are not left both true by this toggle. performClick()
            // runs tab4's listener synchronously and re-enters this method. Example: avoidCost
            // goes false→true while highwayFirst is true; the nested call sets highwayFirst to
            // false and saves it, finds no conflict since highwayFirst is now false, then control
            // returns here to restyle tab2.
            if (window.avoidCost && window.highwayFirst) {
                window.tab4.performClick();
            }

            if(!window.showAllSettings){
                window.tab2.setBackgroundDrawable(window.avoidCost ? window.tabBackgroundSelected : window.tabBackground);
                window.tab2Image.setImageDrawable(window.avoidCost ? window.tab2IconSelected : window.tab2Icon);
                window.tab2Text.setTextColor(window.avoidCost ? window.tabTextColorSelected : window.tabTextColor);
            }

            window.tab2.setSelected(window.avoidCost);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3) {
            window.avoidHighway = !window.avoidHighway;
            NaviSettingsStore.setAvoidHighway(window.context, window.avoidHighway);

            // Same rule for avoidHighway: turning it on while highwayFirst is set clicks tab4,
            // which turns highwayFirst off.
            if (window.avoidHighway && window.highwayFirst) {
                window.tab4.performClick();
            }

            if(!window.showAllSettings){
                window.tab3.setBackgroundDrawable(window.avoidHighway ? window.tabBackgroundSelected : window.tabBackground);
                window.tab3Image.setImageDrawable(window.avoidHighway ? window.tab3IconSelected : window.tab3Icon);
                window.tab3Text.setTextColor(window.avoidHighway ? window.tabTextColorSelected : window.tabTextColor);
            }

            window.tab3.setSelected(window.avoidHighway);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4) {
            window.highwayFirst = !window.highwayFirst;
            NaviSettingsStore.setHighwayFirst(window.context, window.highwayFirst);

            // Turning highwayFirst on clears each avoid flag that is set, one nested click at a
            // time. Example: with avoidHighway and avoidCost both true, tab3's click flips
            // avoidHighway to false, and its own tab4 check fails because avoidHighway is now
            // false. avoidCost is still true, so tab2's click flips it too, leaving only
            // highwayFirst true.
            if (window.highwayFirst && window.avoidHighway) {
                window.tab3.performClick();
            }
            if (window.highwayFirst && window.avoidCost) {
                window.tab2.performClick();
            }

            if(!window.showAllSettings){
                window.tab4.setBackgroundDrawable(window.highwayFirst ? window.tabBackgroundSelected : window.tabBackground);
                window.tab4Image.setImageDrawable(window.highwayFirst ? window.tab4IconSelected : window.tab4Icon);
                window.tab4Text.setTextColor(window.highwayFirst ? window.tabTextColorSelected : window.tabTextColor);
            }

            window.tab4.setSelected(window.highwayFirst);
        } else {
            return false;
        }
        return true;
    }

    /**
     * rootLayout is the content view and the start of the processNightMode() walk. The broadcast,
     * car direction and day/night sections follow showAllSettings, while strategyLayout is hidden
     * only when AmapNaviPage turns the strategy view off.
     */
    private NightModeLinearLayout rootLayout;
    private NightModeLinearLayout strategyLayout;
    private NightModeLinearLayout broadcastLayout;
    private NightModeLinearLayout carDirectionLayout;
    private NightModeLinearLayout dayNightLayout;

    private NightModeRadioButton broadcastDetailButton;
    private NightModeRadioButton broadcastConciseButton;
    private NightModeRadioButton broadcastMuteButton;
    private RadioGroup broadcastGroup;

    private View tab1;
    private View tab2;
    private View tab3;
    private View tab4;

    private ImageView tab1Image;
    private ImageView tab2Image;
    private ImageView tab3Image;
    private ImageView tab4Image;

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;

    private Drawable tabBackground;
    private Drawable tabBackgroundSelected;

    private Drawable tab1IconSelected;
    private Drawable tab2IconSelected;
    private Drawable tab3IconSelected;
    private Drawable tab4IconSelected;
    private Drawable tab1Icon;
    private Drawable tab2Icon;
    private Drawable tab3Icon;
    private Drawable tab4Icon;

    // 通用文本颜色
    private int tabTextColor;
    private int tabTextColorSelected;

    /**
     * The current strategy choices, loaded from the NAVI_STRATEGY_TAB keys and saved through the
     * NaviSettingsStore setters. toggleStrategyTab() keeps them equal to each tab's selected
     * state, and each toggle that sets one of them clicks off the tabs that conflict with it.
     */
    private boolean avoidCongestion;
    private boolean avoidCost;
    private boolean avoidHighway;
    private boolean highwayFirst;

    private NightModeTextView autoModeText;
    private NightModeTextView dayModeText;
    private NightModeTextView nightModeText;

    private NightModeRadioButton carUpButton;
    private NightModeRadioButton northUpButton;

    private NightModeCheckBox scaleAutoCheckBox;

    /**
     * Set once in the constructor; besides section visibility, it decides whether the tabs get
     * themed drawables and whether processNightMode() does anything.
     */
    private boolean showAllSettings;

    /**
     * The static mute flag on AmapRouteActivity wins over the stored mode. Otherwise
     * SCALE_BROADCAST_CHANGE (default 2) checks the left button for 2 or the center one for 1, and
     * any other value checks nothing. Called after construction, a change of checked button goes
     * through the group's listener, which saves the mode and notifies the listener again.
     */
    public final void updateBroadcastSelection() {
        if (AmapRouteActivity.isMuteMode) {
            this.broadcastMuteButton.setChecked(true);
            return;
        }
        int mode = NaviSettingsStore.getInt(this.context, "SCALE_BROADCAST_CHANGE",
                2);
        if (mode == 2) {
            this.broadcastDetailButton.setChecked(true);
        } else if (mode == 1) {
            this.broadcastConciseButton.setChecked(true);
        }
    }

    /**
     * Does nothing in the themed set-up or under the black or white theme; otherwise the root and
     * every NightMode view below it get the same isNight value.
     */
    @Override
    public void processNightMode(boolean isNight) {
        if (!this.showAllSettings || ResourceUtil.theme == com.amap.api.navi.R.style.AMapNavTheme_Black
                || ResourceUtil.theme == com.amap.api.navi.R.style.AMapNavTheme_White) return;
        List<NightMode> nightModes = new LinkedList<>();
        // The root layout is added by hand because collectNightModeViews() only gathers its children.
        nightModes.add(this.rootLayout);
        collectNightModeViews(nightModes, this.rootLayout);
        for (NightMode nightMode : nightModes) {
            if (nightMode != null) {
                nightMode.processNightMode(isNight);
            }
        }
    }
}
