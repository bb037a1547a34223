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

import com.amap.api.col.l3nst.*;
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
 * Popup for navigation settings: route-strategy tabs, broadcast mode, day/night mode, car heading
 * and auto scale. With the boolean flag false only the strategy section is shown and tabs are
 * painted with theme drawables; with it true all sections show and colours come from night-mode
 * views.
 */
public final class NaviSettingsPopup extends PopupWindow implements NightMode {
    private Context b;
    private Resources c;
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
     * Collects every NightMode view in the subtree depth-first, including NightMode views that are
     * themselves groups, so nested children are also restyled.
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

    public NaviSettingsPopup(Context context, boolean model) {
        this.b = context;
        this.c = is.b(context);
        this.l = model;

        // Theme drawables and colours are loaded only when the flag is false; when true, fields M
        // to V, K and L stay null or 0, and updateTabStyles() must not be called then.
        if(!this.l){
            if(is.a == com.amap.api.navi.R.style.AMapNavTheme_Black){
                this.M = this.c.getDrawable(peldarex.hzy.app.R.drawable.fx_pyq);
                this.N = this.c.getDrawable(peldarex.hzy.app.R.drawable.jx_denglu_quyu_cha);
                this.K = Color.parseColor("#B4343437");
                this.L = Color.parseColor("#FF343437");
                this.O = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir2);
                this.P = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir4);
                this.Q = this.c.getDrawable(peldarex.hzy.app.R.drawable.design_password_eye);
                this.R = this.c.getDrawable(peldarex.hzy.app.R.drawable.dialog_custom_bg);
                this.S = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir11);
                this.T = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir13);
                this.U = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir8);
                this.V = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir_end);
            }else if(is.a == com.amap.api.navi.R.style.AMapNavTheme_White){
                this.K = Color.parseColor("#7F202022");
                this.L = Color.parseColor("#CC202022");
                this.M = this.c.getDrawable(peldarex.hzy.app.R.drawable.gif_tag);
                this.N = this.c.getDrawable(peldarex.hzy.app.R.drawable.kb_yhq_bj);
                this.O = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir6);
                this.P = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir5);
                this.Q = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir1);
                this.R = this.c.getDrawable(peldarex.hzy.app.R.drawable.dialog_shadow);
                this.S = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir15);
                this.T = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir14);
                this.U = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir_station);
                this.V = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir_start);
            }else {
                // Fallback for any theme other than the two named ones: black text when
                // unselected, white when selected.
                this.K = Color.BLACK;
                this.L = Color.WHITE;
                this.M = this.c.getDrawable(peldarex.hzy.app.R.drawable.fx_jb);
                this.N = this.c.getDrawable(peldarex.hzy.app.R.drawable.jpqs);
                this.O = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir16);
                this.P = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir3);
                this.Q = this.c.getDrawable(peldarex.hzy.app.R.drawable.design_ic_visibility_off);
                this.R = this.c.getDrawable(peldarex.hzy.app.R.drawable.design_snackbar_background);
                this.S = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir10);
                this.T = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir12);
                this.U = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir7);
                this.V = this.c.getDrawable(peldarex.hzy.app.R.drawable.dir9);
            }
        }

        // Returning false leaves the touch to normal handling; the listener only resets the shared
        // countdown.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NaviSettingsPopup.resetCountdown();
                return false;
            }
        });
        
        this.z = (NightModeLinearLayout) is.a(this.b,org.litepal.R.layout.abc_screen_simple,null);
        this.v = (NightModeLinearLayout) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_layout_strategy);
        this.w = (NightModeLinearLayout) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_broadcast);
        this.x = (NightModeLinearLayout) this.z.findViewById(com.amap.api.navi.R.id.navigation_mode_view);
        this.y = (NightModeLinearLayout) this.z.findViewById(com.amap.api.navi.R.id.navigation_dayNight_mode);

        // Broadcast, car-direction and day/night sections exist only when the flag is true.
        this.w.setVisibility(this.l ? View.VISIBLE:View.GONE);
        this.x.setVisibility(this.l ? View.VISIBLE : View.GONE);
        this.y.setVisibility(this.l ? View.VISIBLE : View.GONE);

        Button okButton = (Button) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_complete);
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

        this.G = (NightModeRadioButton) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_left);
        this.H = (NightModeRadioButton) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_center);
        this.I = (NightModeRadioButton) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_rly_btn_right);
        this.updateBroadcastSelection();

        this.F = (RadioGroup) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_rg_broadcast_model);
        // Mode values: left button 2, centre 1, right 3 (mute). Only 2 and 1 go to
        // setBroadcastMode and are stored; 3 just stops speech and sets the mute flag. An unknown
        // id leaves mode at -1, which still clears mute and reaches the listener.
        this.F.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    NaviSettingsPopup.resetCountdown();
                    int mode = -1;
                    AMapNavi navi = AMapNavi.getInstance(NaviSettingsPopup.this.b);

                    // 更新设置值
                    if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_left) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.startSpeak();
                        }
                        mode = 2;
                        navi.setBroadcastMode(mode);
                        he.b(NaviSettingsPopup.this.b, mode);
                    } else if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_center) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.startSpeak();
                        }
                        mode = 1;
                        navi.setBroadcastMode(mode);
                        he.b(NaviSettingsPopup.this.b, mode);
                    } else if (checkedId == com.amap.api.navi.R.id.navi_sdk_rly_btn_right) {
                        if (navi.getIsUseInnerVoice()) {
                            navi.stopSpeak();
                        }
                        mode = 3;
                    }

                    // 设置静音状态
                    he.a(NaviSettingsPopup.this.b, mode == 3);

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

        this.d = this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1);
        this.e = this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2);
        this.f = this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3);
        this.g = this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4);

        this.r = (ImageView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_image);
        this.s = (ImageView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_image);
        this.t = (ImageView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_image);
        this.u = (ImageView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_image);

        this.n = (TextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1_text);
        this.o = (TextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2_text);
        this.p = (TextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3_text);
        this.q = (TextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4_text);

        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // One listener serves all four tabs; toggleStrategyTab tells them apart by
                    // view id.
                    NaviSettingsPopup.toggleStrategyTab(NaviSettingsPopup.this, v.getId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        this.d.setOnClickListener(listener);
        this.e.setOnClickListener(listener);
        this.f.setOnClickListener(listener);
        this.g.setOnClickListener(listener);

        // Selection state comes from stored preferences, so reopening the popup shows the last
        // choice.
        this.h = he.a(this.b, "NAVI_STRATEGY_TAB1");
        this.d.setSelected(this.h);
        this.i = he.a(this.b, "NAVI_STRATEGY_TAB2");
        this.e.setSelected(this.i);
        this.j = he.a(this.b, "NAVI_STRATEGY_TAB3");
        this.f.setSelected(this.j);
        this.k = he.a(this.b, "NAVI_STRATEGY_TAB4");
        this.g.setSelected(this.k);

        // 更新夜间设置
        View.OnClickListener nightModeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = 0;
                if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_auto) {
                    mode = 0;
                    NaviSettingsPopup.this.A.setSelected(true);
                    NaviSettingsPopup.this.B.setSelected(false);
                    NaviSettingsPopup.this.C.setSelected(false);
                } else if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_day) {
                    mode = 1;
                    NaviSettingsPopup.this.A.setSelected(false);
                    NaviSettingsPopup.this.B.setSelected(true);
                    NaviSettingsPopup.this.C.setSelected(false);
                } else if (view.getId() == com.amap.api.navi.R.id.navi_sdk_nightmode_select_night) {
                    mode = 2;
                    NaviSettingsPopup.this.A.setSelected(false);
                    NaviSettingsPopup.this.B.setSelected(false);
                    NaviSettingsPopup.this.C.setSelected(true);
                }
                he.a(view.getContext(), mode);
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onDayAndNightModeChanged(mode);
                }
            }
        };
        this.A = (NightModeTextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_auto);
        this.A.setOnClickListener(nightModeListener);
        this.B = (NightModeTextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_day);
        this.B.setOnClickListener(nightModeListener);
        this.C = (NightModeTextView) this.z.findViewById(com.amap.api.navi.R.id.navi_sdk_nightmode_select_night);
        this.C.setOnClickListener(nightModeListener);

        // Stored values outside 0 to 2 leave all three options unselected.
        int dayNightMode = he.a(context, "DAY_NIGHT_MODE", 0);
        if (dayNightMode == 0) {
            this.A.setSelected(true);
            this.B.setSelected(false);
            this.C.setSelected(false);
        } else if (dayNightMode == 1) {
            this.A.setSelected(false);
            this.B.setSelected(true);
            this.C.setSelected(false);
        } else if (dayNightMode == 2) {
            this.A.setSelected(false);
            this.B.setSelected(false);
            this.C.setSelected(true);
        }

        this.D = (NightModeRadioButton) this.z.findViewById(com.amap.api.navi.R.id.navigation_3d_up_radio_btn);
        this.E = (NightModeRadioButton) this.z.findViewById(com.amap.api.navi.R.id.navigation_2d_north_radio_btn);
        View.OnClickListener carDirectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2 is the 3D heading-up mode, and also the result for an unknown id; 1 is 2D
                // north-up.
                int mode = 2;
                if (view.getId() == com.amap.api.navi.R.id.navigation_3d_up_radio_btn) {
                    NaviSettingsPopup.this.D.setSelected(true);
                    NaviSettingsPopup.this.E.setSelected(false);
                    mode = 2;
                } else if (view.getId() == com.amap.api.navi.R.id.navigation_2d_north_radio_btn) {
                    NaviSettingsPopup.this.D.setSelected(false);
                    NaviSettingsPopup.this.E.setSelected(true);
                    mode = 1;
                }
                he.c(view.getContext(), mode);
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onNaviDirectionChanged(mode);
                }
            }
        };
        this.D.setOnClickListener(carDirectionListener);
        this.E.setOnClickListener(carDirectionListener);

        int driveDirectionMode = he.a(context, "CAR_DIRECTION_MODE", 2);
        if (driveDirectionMode == 2) {
            this.D.setSelected(true);
            this.E.setSelected(false);
        } else if (driveDirectionMode == 1) {
            this.D.setSelected(false);
            this.E.setSelected(true);
        }

        this.J = (NightModeCheckBox) this.z.findViewById(com.amap.api.navi.R.id.chk_scale_auto_change);
        this.J.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state by the time the click listener runs, so
                // the stored and reported values match what the user sees.
                he.f(v.getContext(), NaviSettingsPopup.this.J.isChecked());
                if(NaviSettingsPopup.this.listener != null){
                    NaviSettingsPopup.this.listener.onScaleAutoChanged(NaviSettingsPopup.this.J.isChecked());
                }
            }
        });
        this.J.setChecked(he.a(this.b, "SCALE_AUTO_CHANGE", true));

        // 是否显示策略
        if (!AmapNaviPage.getInstance().isShowRouteStrategyPreferenceView()) {
            // 重置视图状态
            (v).setVisibility(View.GONE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                    w.getLayoutParams();
            param.topMargin = 0;
            w.setLayoutParams(param);
        }
        this.setContentView(this.z);
        // -1 is MATCH_PARENT, so the popup covers the whole window behind a translucent dark
        // background.
        this.setHeight(-1);
        this.setWidth(-1);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * Repaints all four tabs from h, i, j and k: N, L and the even icon when selected, M, K and
     * the odd icon when not.
     */
    public final void updateTabStyles(){
        this.d.setBackgroundDrawable(this.h ? N : M);
        this.r.setImageDrawable(this.h ? P : O);
        this.n.setTextColor(this.h ? L : K);

        this.e.setBackgroundDrawable(this.i ? N : M);
        this.s.setImageDrawable(this.i ? R : Q);
        this.o.setTextColor(this.i ? L : K);

        this.f.setBackgroundDrawable(this.j ? N : M);
        this.t.setImageDrawable(this.j ? T : S);
        this.p.setTextColor(this.j ? L : K);

        this.g.setBackgroundDrawable(this.k ? N : M);
        this.u.setImageDrawable(this.k ? V : U);
        this.q.setTextColor(this.k ? L : K);
    }

    /**
     * Flips one tab, saves it, then keeps tab 4 exclusive with tabs 2 and 3. Turning on 2 or 3
     * while 4 is on clicks 4 off; turning on 4 clicks off 3 and then 2. performClick reenters this
     * method, so each flag changes before that call, and the nested toggle always turns its target
     * off, which ends the chain. Returns false for any id that is not one of the tabs.
     */
    static boolean toggleStrategyTab(NaviSettingsPopup window, int id) {
        // 选择回调
        if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab1) {
            window.h = !window.h;
            he.b(window.b, window.h);

            // Theme drawables exist only when the flag is false; otherwise only the selected state
            // changes.
            if(!window.l){
                window.d.setBackgroundDrawable(window.h ? window.N : window.M);
                window.r.setImageDrawable(window.h ? window.P : window.O);
                window.n.setTextColor(window.h ? window.L : window.K);
            }

            window.d.setSelected(window.h);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab2) {
            window.i = !window.i;
            he.c(window.b, window.i);

            if (window.i && window.k) {
                window.g.performClick();
            }

            if(!window.l){
                window.e.setBackgroundDrawable(window.i ? window.N : window.M);
                window.s.setImageDrawable(window.i ? window.R : window.Q);
                window.o.setTextColor(window.i ? window.L : window.K);
            }

            window.e.setSelected(window.i);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab3) {
            window.j = !window.j;
            he.d(window.b, window.j);

            if (window.j && window.k) {
                window.g.performClick();
            }

            if(!window.l){
                window.f.setBackgroundDrawable(window.j ? window.N : window.M);
                window.t.setImageDrawable(window.j ? window.T : window.S);
                window.p.setTextColor(window.j ? window.L : window.K);
            }

            window.f.setSelected(window.j);
        } else if (id == com.amap.api.navi.R.id.navi_sdk_strategy_select_tab4) {
            window.k = !window.k;
            he.e(window.b, window.k);

            if (window.k && window.j) {
                window.f.performClick();
            }
            if (window.k && window.i) {
                window.e.performClick();
            }

            if(!window.l){
                window.g.setBackgroundDrawable(window.k ? window.N : window.M);
                window.u.setImageDrawable(window.k ? window.V : window.U);
                window.q.setTextColor(window.k ? window.L : window.K);
            }

            window.g.setSelected(window.k);
        } else {
            return false;
        }
        return true;
    }

    private NightModeLinearLayout z;
    private NightModeLinearLayout v;
    private NightModeLinearLayout w;
    private NightModeLinearLayout x;
    private NightModeLinearLayout y;

    private NightModeRadioButton G;
    private NightModeRadioButton H;
    private NightModeRadioButton I;
    private RadioGroup F;

    private View d;
    private View e;
    private View f;
    private View g;

    private ImageView r;
    private ImageView s;
    private ImageView t;
    private ImageView u;

    private TextView n;
    private TextView o;
    private TextView p;
    private TextView q;

    private Drawable M;
    private Drawable N;

    private Drawable P;
    private Drawable R;
    private Drawable T;
    private Drawable V;
    private Drawable O;
    private Drawable Q;
    private Drawable S;
    private Drawable U;

    // 通用文本颜色
    private int K;
    private int L;

    private boolean h;
    private boolean i;
    private boolean j;
    private boolean k;

    private NightModeTextView A;
    private NightModeTextView B;
    private NightModeTextView C;

    private NightModeRadioButton D;
    private NightModeRadioButton E;

    private NightModeCheckBox J;

    private boolean l;

    public final void updateBroadcastSelection() {
        // Mute overrides the stored broadcast mode. A stored value other than 1 or 2 leaves the
        // group unchanged.
        if (AmapRouteActivity.isMuteMode) {
            this.I.setChecked(true);
            return;
        }
        int mode = he.a( this.b, "SCALE_BROADCAST_CHANGE",
                2);
        if (mode == 2) {
            this.G.setChecked(true);
        } else if (mode == 1) {
            this.H.setChecked(true);
        }
    }

    @Override
    public void processNightMode(boolean isNight) {
        // Night styling is passed on only in full mode under a theme that is neither black nor
        // white; the fixed themes keep their own colours.
        if (!this.l || is.a == com.amap.api.navi.R.style.AMapNavTheme_Black
                || is.a == com.amap.api.navi.R.style.AMapNavTheme_White) return;
        List<NightMode> nightModes = new LinkedList<>();
        // The root layout is added by hand because collectNightModeViews() only gathers its children.
        nightModes.add(this.z);
        collectNightModeViews(nightModes, this.z);
        for (NightMode nightMode : nightModes) {
            if (nightMode != null) {
                nightMode.processNightMode(isNight);
            }
        }
    }
}
