/*
 * Hosts the home screen. onCreate stores the instance in the static activity field, puts a
 * Caroline fragment in MainContainer and creates the Isabela preferences that the back and rating
 * logic read. SelectVideo opens a system video chooser through that static instance.
 * onActivityResult then stores the picked URI in Anna's static fields and opens one of three
 * editor screens chosen by the static Cat, so callers must set Cat before SelectVideo. Back from
 * Caroline shows the rating dialog, exits, or hands over to Andressa's exit menu, depending on the
 * stored rating flag and the Victoria lists.
 */
package com.ralviria.logiceditor.Gabriela;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.logiceditor.Carol.izabella;
import com.ralviria.logiceditor.Livia.Andressa;
import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Mayara.Monique;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.barbara.Isabela;
import com.ralviria.logiceditor.barbara.Maria;
import com.ralviria.logiceditor.camilla.jeniffer;
import com.ralviria.logiceditor.luiza.Caroline;

public class Beatriz extends AppCompatActivity {
    /**
     * Holds the most recently created Beatriz; SelectVideo, the submit toast and Andressa's
     * delayed setup all reach the screen through this field.
     */
    public static AppCompatActivity activity;
    /**
     * Chooses the screen opened after a video is picked: 1 opens Monique, 2 jeniffer and 3
     * izabella. Any other value, such as the initial 0, opens nothing.
     */
    public static int Cat = 0;
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 100;
    /**
     * Assigned in onCreate and read by onBackPressed and the rating dialog buttons.
     */
    static Isabela objPref;
    boolean flag = false;
    /**
     * Starts at 5, so pressing Submit without touching the bar counts as a rating of 5 and takes
     * the Anna.ratingDialog branch.
     */
    float finalratings = 5;

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any exception in the back handling is caught and ignored, so the press then has no
        // effect.
        try {

            // From the Caroline home fragment, back either leaves the app or asks for a rating;
            // from any other fragment it swaps Caroline back in.
            if (frag instanceof Caroline) {
                // The rating dialog is shown only while no rating choice has been stored yet
                if (!objPref.getisRatingDialog().equalsIgnoreCase("true") && !objPref.getisRatingDialog().equalsIgnoreCase("") &&
                        !objPref.getisRatingDialog().equalsIgnoreCase(" ") && objPref.getisRatingDialog() != null) {
                    // Reached with a stored value such as "false", which Submit and Never write.
                    // The four lists start empty (camila creates them), so unless something has
                    // filled one, the app simply finishes.
                    if (Victoria.allAppsArrayList.size() == 0 && Victoria.withBannersArrayList.size() == 0 &&
                            Victoria.commonAllAppsArrayList.size() == 0 && Victoria.withoutBannersArrayList.size() == 0) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, Andressa.class);
                        // The key and value must match what Andressa checks to show its exit menu.
                        intent.putExtra("Exit Dialog", "Exit");
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                    }
                } else {
                    // Reached when the stored value is "true", empty or a single space. For
                    // example, after Cancel stores "true", the next back press from home shows the
                    // dialog again.
                    showRatingDialog();
                }
            } else {
                // No back stack entry is added, so a single back press from any other fragment
                // lands on Caroline.
                Caroline MainFragment = new Caroline();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, MainFragment).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a modal rating dialog. Cancel stores "true" and exits, Never stores "false" and
     * exits, and Submit stores "false" but leaves the activity open.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);

        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);
        TextView btnnaver = (TextView) dialog.findViewById(R.id.btnnaver);
        TextView btnsubmit = (TextView) dialog.findViewById(R.id.btnsubmit);
        final RatingBar ratingbar = (RatingBar) dialog.findViewById(R.id.ratingbar);
        // Keeps the latest bar value in finalratings, which Submit reads when pressed.
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                finalratings = rating;
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();
                // With "true" stored, the next back press from home offers the dialog again.
                objPref.setisRatingDialog("true");
                finish();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // With "false" stored, later back presses from home skip the dialog.
                objPref.setisRatingDialog("false");

                // A rating of 4.0 or 5.0 goes to Anna.ratingDialog; 3.5 only shows the toast.
                if (finalratings >= 4) {
                    Anna.ratingDialog(Beatriz.this);
                } else {
                    Toast.makeText(activity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnnaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                objPref.setisRatingDialog("false");
                finish();
            }
        });

        // Back presses and outside touches don't close the dialog, so one of its three buttons has
        // to be pressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * activity is set first so that static callers can reach this instance; objPref is created
     * after the fragment transaction is committed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        new Maria(Beatriz.this);
        Caroline mainFragment = new Caroline();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
        objPref = new Isabela(Beatriz.this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this screen's own gallery request is handled; everything
        // else just goes to super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
            // Both static fields receive the same URI.
            Anna.selectedVideoUri = data.getData();
            Anna.selectedVideoUri1 = data.getData();

            String selectedVideoPath = Anna.selectedVideoUri.toString();
            if (selectedVideoPath != null) {
                // The screen closes before the switch runs, so a Cat outside 1 to 3 leaves no
                // screen open from this flow.
                finish();
                switch (Cat) {
                    case 1:
                        Intent intent = new Intent(this, Monique.class);
                        // Each editor screen receives the extra "Audionname" set to "VIDEO".
                        intent.putExtra("Audionname", "VIDEO");
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;
                    case 2:
                        Intent intent1 = new Intent(this, jeniffer.class);
                        intent1.putExtra("Audionname", "VIDEO");
                        startActivity(intent1);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;
                    case 3:
                        Intent intent2 = new Intent(this, izabella.class);
                        intent2.putExtra("Audionname", "VIDEO");
                        startActivity(intent2);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;
                }
            } else {
                Toast.makeText(this, "InValid Video", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Relies on the static activity, so a Beatriz must have been created first; the result comes
     * back to that instance's onActivityResult with request code 100.
     */
    public static void SelectVideo() {

        Intent intent = new Intent();
        // Asks for any video type through ACTION_GET_CONTENT, wrapped in a chooser titled "Select
        // Video".
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
    }
}
