/*
 * Lets the user try a fixed set of photo filters on an image passed in the starting intent, then
 * returns the path of the chosen result to the caller. onCreate resolves two folders under the web
 * cache, empties the temporary one, inflates the layout and calls showLayout, which collects
 * thirteen buttons and wires them in prepareButtons. Button 0 previews the original image. Each of
 * buttons 1 to 12 runs the native fxcn or fxen (chosen by the configured SNS region) for one entry
 * of filterIndices, unless that entry's output file already exists, and then previews that file.
 * The selectedFilter and clickCount fields carry the user's choice into the OK handler, which
 * returns RESULT_OK with a path and the request code; cancel and Back return RESULT_CANCELED.
 */
package com.jalvedex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.chatcard.EventTracker;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.StorageUtil;
import com.jalvedex.chatcard.WebCache;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.internal.SocialInternalBase;

import java.io.File;
import java.util.Vector;

/**
 * Each filter's output is cached as a file in tmpDirPath, so reselecting a filter in the same
 * session skips the native call.
 */
public class PPYFilterActivity extends Activity {
    /**
     * Maps a filter position (button index minus one) to the number passed to the native code and
     * used in the output file name. For example, position 0 gives 12, so its file is
     * "filter12.jpg". The twelve entries must match the twelve filter buttons 1 to 12 in
     * prepareButtons.
     */
    private static final int[] filterIndices = { 12, 10, 0, 6, 24, 27, 18, 25,
            13, 93, 71, 38 };
    /**
     * Holds the thirteen buttons in layout order, from filterImageButton1 to filterImageButton13.
     * Index 0 is the unfiltered original.
     */
    private Vector<ImageButton> filterButtons;
    /**
     * Parsed from the "image" string extra; passed as a string to the native calls and returned as
     * the path when no filter is chosen.
     */
    private Uri imageUri;
    private ImageView previewView;
    /**
     * Ends with "/" so that appending "filter<N>.jpg" names a file inside the folder; also the
     * output folder handed to the native calls.
     */
    private String tmpDirPath;
    /**
     * Passed unchanged as the last argument of every native filter call.
     */
    private String resDirPath;
    /**
     * Taken from the "requestCode" extra (defaults to -1) and echoed back in the OK result so the
     * caller can match the reply.
     */
    private int requestCode;
    /**
     * Button index minus one: -1 means the original image, and 0 to 11 index filterIndices.
     * showLayout sets it to -1 before the user can press anything.
     */
    private int selectedFilter;
    /**
     * Counts filter-button presses in this session, including repeats and presses served from
     * cached files; reported in the OK event label.
     */
    private int clickCount;

    static {
        // Loads the three native libraries when the class is first used, before any native method
        // below can be called.
        System.loadLibrary("opencv_android");
        System.loadLibrary("fx_watermark");
        System.loadLibrary("ImageFilter");
    }

    /**
     * Native filter routine used when the SNS region is CHINA. The Java side then expects the
     * output as tmpDirPath + "filter" + filterIndex + ".jpg".
     */
    public native void fxcn(String outputDir, String imageUri,
            int filterIndex, String resDir);

    /**
     * Native filter routine used for every region other than CHINA; it has the same arguments and
     * the same output naming as fxcn.
     */
    public native void fxen(String outputDir, String imageUri,
            int filterIndex, String resDir);

    /**
     * Used by the filter handlers to decide whether the native call can be skipped.
     */
    private boolean isFileExists(String filePath) {
        return (new File(filePath)).exists();
    }

    /**
     * Requires filterButtons to already hold at least thirteen buttons, since it calls get(0)
     * through get(12) and Vector.get throws on a missing index.
     */
    private void prepareButtons() {
        // The anonymous listeners reach the activity's private fields and methods through this
        // reference.
        final PPYFilterActivity activity = this;

        ((ImageView) findViewById(R.id("filterbuttonok")))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((ImageView) v)
                                .setImageResource(R
                                        .drawableID("filter_ok_focus"));
                        // Counts every file now in the temporary folder. onCreate emptied it, so
                        // this is the number of distinct filter outputs produced this session.
                        int filtersCount = (new File(activity.tmpDirPath)).listFiles().length;
                        // Builds a label such as "filter_1_filters_3_times_5" for selectedFilter
                        // 0, three cached files and five presses. The position is shown one-based,
                        // and "no" is used for the original.
                        EventTracker.trackEvent("client_photo_filter",
                                "click_button_ok",
                                "filter_"
                                        + ((activity.selectedFilter == -1) ? "no"
                                                : (activity.selectedFilter + 1))
                                        + "_filters_"
                                        + filtersCount
                                        + "_times_" + activity.clickCount, 0);
                        String path;
                        // With -1 the original URI string is returned; otherwise the path is built
                        // the same way the filter handlers build it. For example, selectedFilter 2
                        // gives filterIndices[2] = 0 and the file "filter0.jpg".
                        if (activity.selectedFilter == -1) {
                            path = activity.imageUri.toString();
                        } else {
                            path = activity.tmpDirPath + "filter"
                                    + PPYFilterActivity.filterIndices[activity.selectedFilter]
                                    + ".jpg";
                        }

                        // Both branches report RESULT_OK. When the file is missing, the caller gets
                        // the original image instead of an error.
                        if ((new File(path)).exists()) {
                            // The intent carries the chosen path under "path" and the value from
                            // onCreate under "requestCode".
                            activity.setResult(Activity.RESULT_OK,
                                    new Intent().putExtra("path", path)
                                            .putExtra("requestCode",
                                                    activity.requestCode));
                            activity.finish();
                        } else {
                            // The fallback path is the URI string, not a plain file path, so the
                            // caller may receive either form under "path".
                            Logger.e("get bitmap error");
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
                                    "path", activity.imageUri.toString())
                                    .putExtra("requestCode",
                                            activity.requestCode));
                            activity.finish();
                        }
                    }
                });
        ((ImageView) findViewById(R.id("filterbuttoncancel")))
                .setOnClickListener(new View.OnClickListener() {

                    // Returns RESULT_CANCELED without a path or request code.
                    public void onClick(View v) {
                        ((ImageView) v)
                                .setImageResource(R
                                        .drawableID("filter_cancel_focus"));
                        // The event is logged before finishing, so it is recorded even though the
                        // activity closes at once.
                        EventTracker.trackEvent("client_photo_filter",
                                "click_button_cancel", null, 0);
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
        // Button 0 runs no native code; it only clears the selection back to -1 and shows the
        // original image again.
        this.filterButtons.get(0)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.setButtonsResource(0);
                        // Previewing the original does not delete any cached filter outputs, so
                        // switching back to a filter later reuses its file.
                        activity.previewView.setImageURI(activity.imageUri);
                    }
                });
        this.filterButtons.get(1)
                .setOnClickListener(new View.OnClickListener() {

                    // Every filter handler from here to button 12 follows the same steps: show the
                    // wait dialog, count the press, select the button, build the output path, run
                    // native code only if that file is missing, dismiss the dialog and preview the
                    // file.
                    public void onClick(View v) {
                        activity.showDialog(0);
                        // Incremented even when the output is already cached, so it counts
                        // presses, not native runs.
                        activity.clickCount++;
                        // Sets selectedFilter to 0, so OK will use filterIndices[0].
                        activity.setButtonsResource(1);
                        // Button 1 maps to filterIndices[0] = 12, which gives tmpDirPath +
                        // "filter12.jpg".
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[0] + ".jpg";
                        // Skipping the call when the file exists makes repeated taps cheap.
                        // Because it checks only whether the file exists, a file already present
                        // under this name is used as is.
                        if (activity.isFileExists(filterResultPath) == false) {
                            // The region is read on every tap from the shared social config, so
                            // both native variants use the same output naming.
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[0],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[0],
                                        activity.resDirPath);
                            }
                        }
                        // The native call runs on the UI thread between show and dismiss, so the
                        // dialog brackets the whole blocking step.
                        activity.dismissDialog(0);
                        // Previews whatever now sits at the output path; the preview depends on
                        // the native call having written the file.
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(2)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 2 selects position 1, so its output is "filter10.jpg".
                        activity.setButtonsResource(2);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[1] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[1],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[1],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(3)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 3 selects position 2 and uses filterIndices[2] = 0, which gives
                        // "filter0.jpg".
                        activity.setButtonsResource(3);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[2] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[2],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[2],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(4)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 4 selects position 3, so its output is "filter6.jpg".
                        activity.setButtonsResource(4);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[3] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[3],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[3],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(5)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 5 selects position 4, so its output is "filter24.jpg".
                        activity.setButtonsResource(5);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[4] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[4],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[4],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(6)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 6 selects position 5, so its output is "filter27.jpg".
                        activity.setButtonsResource(6);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[5] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[5],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[5],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(7)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 7 selects position 6, so its output is "filter18.jpg".
                        activity.setButtonsResource(7);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[6] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[6],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[6],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(8)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 8 selects position 7, so its output is "filter25.jpg".
                        activity.setButtonsResource(8);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[7] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[7],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[7],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(9)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 9 selects position 8, so its output is "filter13.jpg".
                        activity.setButtonsResource(9);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[8] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[8],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[8],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(10)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 10 selects position 9, so its output is "filter93.jpg".
                        activity.setButtonsResource(10);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[9] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[9],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[9],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(11)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 11 selects position 10, so its output is "filter71.jpg".
                        activity.setButtonsResource(11);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[10] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[10],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[10],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
        this.filterButtons.get(12)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        activity.showDialog(0);
                        activity.clickCount++;
                        // Button 12 selects the last position, 11, so its output is
                        // "filter38.jpg"; it is the last entry of filterIndices.
                        activity.setButtonsResource(12);
                        String filterResultPath = activity.tmpDirPath
                                + "filter"
                                + PPYFilterActivity.filterIndices[11] + ".jpg";
                        if (activity.isFileExists(filterResultPath) == false) {
                            if (SocialInternalBase.getInstance()
                                    .getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA) {
                                activity.fxcn(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[11],
                                        activity.resDirPath);
                            } else {
                                activity.fxen(
                                        activity.tmpDirPath,
                                        activity.imageUri.toString(),
                                        PPYFilterActivity.filterIndices[11],
                                        activity.resDirPath);
                            }
                        }
                        activity.dismissDialog(0);
                        activity.previewView
                                .setImageURI(Uri.parse(filterResultPath));
                    }
                });
    }

    /**
     * The steps run in order: resolve the folders, set the window flags, inflate the layout, read
     * the extras, empty the temporary folder, build the buttons, and then load the resources.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs once each time the screen is created, before any layout work.
        EventTracker.trackEvent("client_photo_filter", "display_UI", null, 0);
        WebCache cache = CacheManagerBase.getWebCache();
        // Both folders sit under the web cache directory and end with "/" so that file names can
        // be appended directly.
        this.tmpDirPath = (cache.getCacheDir().getAbsolutePath() + "/ppy_tmp_image/");
        this.resDirPath = (cache.getCacheDir().getAbsolutePath() + "/ppy_res_image/");

        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar, so the layout takes up the whole screen.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layoutID("photo_filter"));

        // Must run before showLayout, which previews imageUri and hands it to the button handlers.
        this.imageUri = Uri.parse(getIntent().getStringExtra("image"));
        // The default of -1 is what the caller gets back if the intent had no "requestCode" extra.
        this.requestCode = getIntent().getIntExtra("requestCode", -1);
        // mkdirs also creates any missing parent folders; after this step, listFiles below reads
        // the folder's current files.
        File f = new File(this.tmpDirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Outputs of an earlier session came from its image, so none is reused for this one.
        for (File old : f.listFiles()) {
            // Emptying the folder means every filter's first tap in this session runs native code,
            // and the OK event's file count starts at zero.
            StorageUtil.deleteFile(old);
        }
        // Needs setContentView to have run, because it looks up views by id.
        showLayout();

        // The press count starts at zero for each created instance.
        this.clickCount = 0;
        showDialog(0);
        // Runs between showing and dismissing the wait dialog, on the same thread, before the user
        // can pick a filter.
        StorageUtil.loadResToSDCard(this);
        dismissDialog(0);
    }

    /**
     * Id 0 is the wait dialog used by onCreate and every filter handler; it cannot be cancelled by
     * the user.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new AlertDialog.Builder(this)
                    .setMessage("wait").setCancelable(false)
                    .create();
        }

        // Any other id goes to the default Activity handling.
        return super.onCreateDialog(id);
    }

    /**
     * Back reports a cancel like the cancel button, then still passes the event to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here; every other key goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        // Back still reaches the superclass after finish, so the default Back handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the selection state and the button highlight in step: index 0 means the original
     * (selectedFilter -1), and 1 to 12 mean filter positions 0 to 11.
     */
    public void setButtonsResource(int index) {
        this.selectedFilter = (index - 1);
        // Exactly one button ends up selected; an index outside 0 to 12 would deselect them all
        // while still changing selectedFilter.
        for (int i = 0; i < this.filterButtons.size(); i++)
            if (i == index)
                this.filterButtons.get(i).setSelected(true);
            else
                this.filterButtons.get(i).setSelected(false);
    }

    /**
     * Must run after setContentView and after imageUri is set; it rebuilds the list, so calling it
     * twice would rewire every listener.
     */
    public void showLayout() {
        // The order of the adds below sets the button indices that prepareButtons and
        // setButtonsResource rely on.
        this.filterButtons = new Vector<ImageButton>();

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton1")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton2")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton3")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton4")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton5")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton6")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton7")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton8")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton9")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton10")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton11")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton12")));

        this.filterButtons.add((ImageButton) findViewById(R.id("filterImageButton13")));

        // The same view is updated by every handler with either the original image or a filter
        // output.
        this.previewView = ((ImageView) findViewById(R.id("filterPhotoCache")));
        // When imageUri is null, the preview is simply left as it is in the layout.
        if (this.imageUri != null) {

            this.previewView.setImageURI(this.imageUri);

        }

        // Wires the listeners only after all thirteen buttons are in the list, as prepareButtons
        // requires.
        prepareButtons();

        // Starts on the original image: button 0 is highlighted and selectedFilter becomes -1, so
        // pressing OK at once returns the unfiltered URI.
        setButtonsResource(0);
    }
}
