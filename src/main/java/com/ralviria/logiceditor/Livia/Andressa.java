/*
 * Shows banner and app listings held in Victoria's static lists. When daniela reports a
 * connection, a step delayed by 1000 ms builds the auto-advancing banner pager, a horizontal row
 * and a two-column grid, then finishes the last Beatriz. Offline, a warning dialog appears
 * instead, and its confirm button closes the screen and starts the gabrielle service. The same
 * layout doubles as an exit menu, shown when the launching intent carries "Exit Dialog" set to
 * "Exit". Pending setup and the banner timer are stopped in onDestroy.
 */
package com.ralviria.logiceditor.Livia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Livia.Brenda.daniela;
import com.ralviria.logiceditor.Livia.Brenda.gabrielle;
import com.ralviria.logiceditor.Livia.Carolina.Aline;
import com.ralviria.logiceditor.Livia.Carolina.MIlena;
import com.ralviria.logiceditor.Livia.Carolina.giovanna;
import com.ralviria.logiceditor.R;

import java.util.EmptyStackException;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class Andressa extends AppCompatActivity implements View.OnClickListener {

    RecyclerView AllApps_recycler_view, horizontal_recycler_view;
    giovanna horizontalAdapter;
    /**
     * Index of the next banner to show. It is static, so a new instance of this screen resumes
     * from the previous position.
     */
    private static int currentPage = 0;
    LinearLayout ExitMenu;
    TextView btnYes, btnNo;
    daniela cd;
    /**
     * Created only on the connected path; the banner timer posts its updates through it.
     */
    Handler handler;
    Timer swipeTimer;
    public static Display display;
    public static int displayWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        cd = new daniela(this);
        if (cd.isConnectingToInternet()) {
            handler = new Handler();
            // The layout is already set, so the three setup calls can find their views once the
            // delay ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                    AllAppWithoutBanner();
                    AllAppsData();

                    // Finishes the Beatriz that last stored itself in the static field.
                    Beatriz.activity.finish();
                }
            }, 1000);
        } else {
            // Offline, no lists or timer are built; the only way forward is the confirm button.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Network / Internet Problem !")
                    .setContentText("Themes might not work properly!")
                    .setConfirmText("Continue!")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            finish();
                            startService(new Intent(Andressa.this, gabrielle.class));
                        }
                    })
                    .show();
        }

        // The exit menu buttons are wired on both paths, before the delayed setup runs.
        ExitMenu = (LinearLayout) findViewById(R.id.ExitMenu);
        btnYes = (TextView) findViewById(R.id.btnYes);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        try {
            // With no extra, the exit menu stays hidden.
            if ("Exit".equals(getIntent().getStringExtra("Exit Dialog"))) {
                ExitMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private void AllAppWithoutBanner() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        RelativeLayout RL_horizontal_recycler_view = (RelativeLayout) findViewById(R.id.RL_horizontal_recycler_view);
        Log.e("With Banner", Victoria.commonAllAppsArrayList.size() + "");
        // Whether the row shows depends on allAppsArrayList, but its items come from
        // commonAllAppsArrayList.
        if (Victoria.allAppsArrayList.size() > 0) {
            horizontalAdapter = new giovanna(Victoria.commonAllAppsArrayList, this);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(Andressa.this, LinearLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
            horizontal_recycler_view.setAdapter(horizontalAdapter);
        } else {
            // With no entries, the whole row container is hidden.
            RL_horizontal_recycler_view.setVisibility(View.GONE);
        }
    }

    private void AllAppsData() {
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        AllApps_recycler_view.setLayoutManager(gridLayoutManager);
        // The grid is always built, even from an empty list.
        Aline adapter = new Aline(Victoria.allAppsArrayList, this);
        AllApps_recycler_view.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        try {
            // The exit path only finishes; otherwise, with or without the extra, back returns to Beatriz.
            if ("Exit".equals(getIntent().getStringExtra("Exit Dialog"))) {
                ExitMenu.setVisibility(View.VISIBLE);
                finish();
            } else {
                finish();
                // This screen closes first, then a new Beatriz opens with the Caroline fragment.
                startActivity(new Intent(Andressa.this, Beatriz.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The delayed setup and the banner timer end with this screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Static, so the timer's Runnable always advances the pager from the latest init call.
     */
    private static ViewPager mPager;

    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);

        FrameLayout indicator1 = (FrameLayout) findViewById(R.id.indicator1);
        // With no banners, no timer is created and the indicator container is hidden.
        if (Victoria.withBannersArrayList.size() > 0) {
            mPager.setAdapter(new MIlena(this, Victoria.withBannersArrayList));
            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

            indicator.setViewPager(mPager);
            // Advances the banner pager, wrapping back to the first page
            final Runnable Update = new Runnable() {
                public void run() {
                    try {
                        // Wraps the index: with 3 banners, ticks show pages 0, 1 and 2, then
                        // currentPage equals 3, is reset, and page 0 shows again.
                        if (currentPage == Victoria.withBannersArrayList.size()) {
                            currentPage = 0;
                        }
                        // The post-increment shows the current page and then points to the next
                        // one.
                        mPager.setCurrentItem(currentPage++, true);
                    } catch (EmptyStackException e) {
                        e.printStackTrace();
                    }
                }
            };
            // First tick after 2500 ms, then every 2500 ms; each tick posts to this screen's handler,
            // so the pager changes on its thread and a pending tick ends with the screen.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 2500, 2500);
        } else {
            indicator1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Yes only closes this screen; No closes it and reopens Beatriz on its home fragment.
        switch (view.getId()) {
            case R.id.btnYes:
                finish();
                break;
            case R.id.btnNo:
                finish();
                startActivity(new Intent(this, Beatriz.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                break;
        }
    }
}
