/*
 * Shows one logo category, taken from the launching intent, as a pager of sub-category pages with
 * a matching row of tab labels, plus a large preview of the logo picked through showLogo. The
 * category type sets the flow: type 1 uses bundled assets, type 2 offers a free download, and type
 * 3 needs a purchase started through billingHelper before downloading. Downloads are queued as one
 * DownloadService start per logo file. The service's broadcasts reach DownloadProgressReceiver,
 * which counts finished files, drives the progress dialog and, after the last file, marks the
 * category as downloaded in prefs and rebuilds the page list so pages point at local files. prefs
 * must be assigned before initViews runs, because initViews reads and writes it.
 */
package creator.logo.maker.scopic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.a.d;
import com.google.android.a.e;
import com.google.android.a.f;
import com.google.android.a.g;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.CategoryPagerAdapter;
import creator.logo.maker.scopic.customview.DownloadProgressDialog;
import creator.logo.maker.scopic.customview.TextViewRegular;
import creator.logo.maker.scopic.model.CategoryModel;
import creator.logo.maker.scopic.model.DownloadModel;
import creator.logo.maker.scopic.model.MetaInfo;
import creator.logo.maker.scopic.other.DownloadService;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;
import creator.logo.maker.scopic.util.ScalePageTransformer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CategoryDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created near the end of initViews; both billing listeners return at once while it is null,
     * so nothing reaches them before it exists.
     */
    private d billingHelper;

    private ImageView      logoImage     ;
    private ViewPager      subCategoryPager;
    private CategoryModel ctgObj;

    /**
     * Built once in initViews around logoItems; refreshLogoList refills that same list instance
     * and then calls notifyDataSetChanged on this adapter.
     */
    private CategoryPagerAdapter  logoPagerAdapter;
    /**
     * One MetaInfo per sub-category, in page order; cleared and refilled in place by
     * refreshLogoList rather than reassigned.
     */
    private List<MetaInfo> logoItems;

    /**
     * Holds one label per sub-category in pager order, so index i is page i; onPageSelected and
     * onClick both depend on that matching.
     */
    private List<TextView> subCategoryTabs;

    private TextView infoText, actionText;
    private ImageView okButton;
    private LinearLayout textCategoryLayout, subCategoryNav;

    /**
     * Static, so it is shared by every instance of this activity and outlives it; onDestroy puts
     * it back to 0.
     */
    public static int currentPage = 0;

    /**
     * The bitmap now shown in the preview; showLogo recycles it before loading the next one.
     */
    private Bitmap logoBitmap;
    /**
     * Stays empty until showLogo runs; the OK button does nothing while it is empty.
     */
    private String selectedLogoPath = "";

    // Billing
    private String productId = "";

    // Other Variables
    private SharedPreferences prefs;

    // false while a purchase is in progress, so it can't be started again
    private boolean purchaseEnabled = true;

    // for showing download progress
    private DownloadProgressDialog progressDialog;
    /**
     * Finished-file count for the current download batch, reset to 0 by startLogoDownloads before
     * any service is started, so every completion broadcast counts from zero.
     */
    private int downloadedCount;
    /**
     * Registered at the end of initViews and unregistered in onDestroy, so it only listens while
     * this activity exists.
     */
    private DownloadProgressReceiver downloadReceiver;
    /**
     * Target for downloadedCount, taken from AppManager.getTotalCount over the category's logo
     * counts; reaching it ends the batch.
     */
    private int totalDownloads;

    /**
     * Each label gets width 0 and weight 1 inside a row whose weight sum is tabNum, so every tab
     * takes an equal share; with tabNum 4, each tab is a quarter of the row. The first tab starts
     * highlighted to match page 0.
     */
    private void createSubCategoryTabs(int tabNum, String ctgName) {
        subCategoryNav.setWeightSum(tabNum);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;

        // The padding_icon dimension, cast to whole pixels, is used as top and bottom padding on
        // every label.
        int txtSize = (int) getResources().getDimension(R.dimen.padding_icon);

        TextViewRegular txt;
        for (int i = 0; i < tabNum; i++) {
            txt = new TextViewRegular(this);
            if (i == 0) {
                txt.setBackgroundResource(R.color.bg_color_icon_clicked);
            } else {
                txt.setBackgroundResource(R.color.bg_color_icon);
            }
            txt.setTextColor(Color.WHITE);
            txt.setPadding(0, txtSize, 0, txtSize);
            txt.setGravity(Gravity.CENTER);
            txt.setClickable(true);
            // With ctgName "Sport" and i 0, the label reads "SPORT 1"; numbering starts at 1 to
            // match the sub-category folder names used for downloads.
            txt.setText((ctgName + " " + (i + 1)).toUpperCase());
            subCategoryNav.addView(txt, params);

            // Every tab sends its clicks to onClick, which finds the tab by identity in
            // subCategoryTabs and turns the pager to that index.
            txt.setOnClickListener(this);

            subCategoryTabs.add(txt);
        }
    }

    /**
     * Passed to billingHelper only after setup reports success. When result.c() is true it logs
     * and stops. Otherwise it looks up two entries in the inventory: one for this category's
     * productId and one for AppConstants.BUY_LOGO_ACTION. It records whichever of them passes
     * isPurchaseVerified and may then start the download without any tap from the user.
     */
    d.c inventoryListener = new d.c() {
        public void a(e result, f inventory) {
            if (billingHelper == null)
                return;

            if (result.c()) {
                logError("Failed to query inventory: " + result);
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * isPurchaseVerified().
             */

            // Check if purchase by Id
            g purchase1 = inventory.a(productId);
            // Check if purchase all
            g purchase2 = inventory.a(AppConstants.BUY_LOGO_ACTION);
            // Either match is enough to enter this block; each flag below is still set only for
            // the entry that matched.
            if ((purchase1 != null && isPurchaseVerified(purchase1))
                    || (purchase2 != null && isPurchaseVerified(purchase2))) {

                // if purchase all
                if (purchase2 != null && isPurchaseVerified(purchase2)) {
                    // The "is_purchased" key is written only for the BUY_LOGO_ACTION entry, never
                    // for a per-category match.
                    prefs.edit().putBoolean("is_purchased", true)
                            .apply();
                }

                // if purchase category
                if (purchase1 != null && isPurchaseVerified(purchase1)) {
                    // The per-category purchase key comes from AppManager.getPurchaseKey and is
                    // separate from the plain category-name key, which marks the logos as already
                    // downloaded.
                    prefs.edit()
                            .putBoolean(AppManager.getPurchaseKey(ctgObj.getName()), true)
                            .apply();
                }

                // if not downloaded yet
                if (!prefs.getBoolean(ctgObj.getName(), false)) {
                    // Reached only when the plain category-name flag is unset, meaning the files
                    // have not been downloaded yet; only type 3 categories download from here.
                    if (ctgObj != null && ctgObj.getType() == 3) {
                        // Check Internet Connection
                        if (AppManager.getInstance().isNetworkAvailable(CategoryDetailActivity.this)) {
                            if (infoText != null && actionText != null) {
                                infoText.setText("You have purchased product already. All "
                                        + ctgObj.getName().toUpperCase() + " logos will automatically start downloading to your device.");
                                actionText.setVisibility(View.INVISIBLE);
                            }
                            // The info text is changed first, then the download starts straight
                            // away from the inventory result.
                            startLogoDownloads();
                        } else {
                            AppManager.getInstance().showToast(CategoryDetailActivity.this, "No Internet Connection!");
                            infoText.setText("No Internet Connection. Please BACK and try again.");
                            actionText.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }

        }
    };

    // Listener that's called when we finish a purchase
    d.a purchaseListener = new d.a() {
        // Called when the purchase flow started in startPurchase ends. It stops on result.c() or
        // on a failed isPurchaseVerified check. Only a purchase whose b() equals productId saves
        // the category purchase key and starts the download; any other id is ignored.
        public void a(e result, g purchase) {
            if (billingHelper == null)
                return;

            if (result.c()) {
                logError("Error purchasing: " + result);
                return;
            }

            if (!isPurchaseVerified(purchase)) {
                logError("Error purchasing. Authenticity verification failed.");
                return;
            }

            // Check what item been purchased
            if (purchase.b().equals(productId)) {
                prefs.edit().putBoolean(AppManager.getPurchaseKey(ctgObj.getName()), true)
                        .apply();
                if (ctgObj != null) {
                    startLogoDownloads();
                }
            }
        }
    };

    private boolean isPurchaseVerified(g purchase) {
        // The result is true exactly when purchase.c() equals AppConstants.PRODUCT_SKU, the same
        // value startPurchase passes as its last argument.
        if (!purchase.c().equals(AppConstants.PRODUCT_SKU)) {
            return false;
        }
        return true;
    }

    /**
     * Every billing message goes to Log.e under the tag "In-App".
     */
    private void logError(String msg) {
        Log.e("In-App", "In-App error: " + msg);
    }

    /**
     * Keeps the tab highlight in step with the pager for swipes and for tab clicks alike, because
     * onClick only moves the pager and relies on this listener to repaint the tabs.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // update UI for Detail activity
            currentPage = position;

            // The bounds check skips repainting if a page index has no label; both lists are sized
            // from getSubCategoryCount, so normally they match.
            if (subCategoryTabs != null && position < subCategoryTabs.size()) {

                // The selected tab is painted with the clicked colour, and the loop resets every
                // other tab to the normal colour.
                subCategoryTabs.get(position).setBackgroundResource(R.color.bg_color_icon_clicked);
                for (int i = 0; i < subCategoryTabs.size(); i++) {
                    if (i != position) {
                        subCategoryTabs.get(i).setBackgroundResource(R.color.bg_color_icon);
                    }
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The order of steps matters here. The tab list is created before createSubCategoryTabs fills
     * it. The adapter is attached before refreshLogoList calls notifyDataSetChanged. The billing
     * setup and the receiver come last. prefs must already be set, because the type 1 branch and
     * refreshLogoList use it.
     */
    private void initViews() {
        subCategoryTabs = new ArrayList<TextView>();

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        TextView ctgText = (TextView) findViewById(R.id.tvTitle);

        okButton = (ImageView) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);

        // ForDetail
        FrameLayout forDetail = (FrameLayout) findViewById(R.id.forDetail);

        logoImage = (ImageView) findViewById(R.id.imgvLogo);

        // Text Category
        textCategoryLayout = (LinearLayout) findViewById(R.id.llTextCategory);
        infoText = (TextView) findViewById(R.id.tvInfoCategory);
        actionText = (TextView) findViewById(R.id.tvActionCategory);
        actionText.setOnClickListener(this);

        // Navigation
        subCategoryNav = (LinearLayout) findViewById(R.id.llNavigationSubCategory);

        // Sub Category
        subCategoryPager = (ViewPager) findViewById(R.id.vpSubCategory);
        subCategoryPager.addOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side of the current one alive instead of the default single
        // page.
        subCategoryPager.setOffscreenPageLimit(2);

        // params
        int hsvImgHeight = (int) (getResources().getDisplayMetrics().heightPixels
                - getResources().getDimension(R.dimen.custom_actionbar_height)) / 2;
        // The cast applies before the division, so the preview height is (screen height minus
        // action bar height) / 2 using integer division; with 1919 px and 112 px, that is 1807 / 2
        // = 903 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) forDetail.getLayoutParams();
        params.height = hsvImgHeight;

        // intent
        if (getIntent() != null && ctgText != null) {
            // The category is read from a parcelable extra whose key is the string resource
            // R.string.category.
            ctgObj = getIntent().getParcelableExtra(getString(R.string.category));

            ctgText.setText(ctgObj.getName().toUpperCase());

            createSubCategoryTabs(ctgObj.getSubCategoryCount(), ctgObj.getName());
            // Type 1 shows OK at once and marks the category as downloaded. Types 2 and 3 show the
            // info panel with their action text. Any other type keeps the visibility set in the
            // layout.
            switch (ctgObj.getType()) {
                case 1:
                    okButton.setVisibility(View.VISIBLE);
                    textCategoryLayout.setVisibility(View.INVISIBLE);
                    // save is downloaded to prefs
                    prefs.edit().putBoolean(ctgObj.getName(), true).apply();
                    break;
                case 2:
                    okButton.setVisibility(View.INVISIBLE);
                    textCategoryLayout.setVisibility(View.VISIBLE);
                    String freeDownloadInfo = "Download all logos from " + ctgObj.getName().toUpperCase()
                            + " category";
                    infoText.setText(freeDownloadInfo);
                    actionText.setText("Download Free");
                    break;
                case 3:
                    okButton.setVisibility(View.INVISIBLE);
                    textCategoryLayout.setVisibility(View.VISIBLE);
                    String purchaseInfo = "Get all logos from " + ctgObj.getName().toUpperCase()
                            + " category";
                    infoText.setText(purchaseInfo);

                    String buyText = "Buy " + ctgObj.getName().toUpperCase() + " category";
                    actionText.setText(buyText);
                    break;
            }

            // The empty list is created and shared with the adapter first; refreshLogoList fills
            // it afterwards.
            logoItems = new ArrayList<>();
            logoPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), logoItems);
            subCategoryPager.setAdapter(logoPagerAdapter);
            subCategoryPager.setPageTransformer(false, new ScalePageTransformer());

            refreshLogoList();

            try {
                // If UnsupportedEncodingException is thrown, productId keeps its initial empty
                // string.
                productId = AppManager.getInstance().decodeProductId(ctgObj.getProductCode());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        // Initialize in-app billing helper
        billingHelper = new d(this, AppConstants.LICENSE_KEY);
        // start setup with Google Play
        billingHelper.a(new d.b() {

            @Override
            public void a(e result) {
                if (!result.b()) {
                    logError("Problem checking your activated status");
                }
                // Have we been disposed of in the meantime? If so, quit.
                else if (billingHelper != null) {
                    // IAB is fully set up. Now, let's get an inventory of
                    // stuff we own.
                    Log.d("In-App", "Setup successful. Querying inventory.");
                    // The inventory query is issued only after setup reports result.b() true and
                    // billingHelper is still set.
                    billingHelper.a(inventoryListener);
                }
            }
        });

        // Broadcast receiver for showing download progress
        IntentFilter filter = new IntentFilter("download.CategoryDetailActivity");
        // The action string here matches the "response" extra on every download intent from
        // startLogoDownloads, so progress for those downloads arrives at this receiver.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadReceiver = new DownloadProgressReceiver();
        // This is a context-wide registration, while cancel requests go out through
        // LocalBroadcastManager instead.
        registerReceiver(downloadReceiver, filter);

        // create a new download progress dialog
        progressDialog = new DownloadProgressDialog(this);
        // Cancelling the dialog sends the same cancel broadcast that onDestroy sends.
        progressDialog.setCancelListener(progressCancelListener);
    }

    /**
     * Rebuilds one MetaInfo per sub-category with a prefix path chosen by type: the asset root,
     * the local download folder, or the server URL for samples. Choosing a local folder also hides
     * the info panel and shows OK. For category "Sport" and i 0, the entry is named "Sport1" and
     * takes getLogoCounts()[0] as its logo count.
     */
    private void refreshLogoList() {
        logoItems.clear();

        MetaInfo metaInfo;
        // update logoItems to show logos
        for (int i = 0; i < ctgObj.getSubCategoryCount(); i++) {
            metaInfo = new MetaInfo();

            String prefixPath = "";
            // The choice depends only on the category and prefs, so every page in one pass gets
            // the same prefix.
            switch (ctgObj.getType()) {
                case 1:
                    // show logos bundled in assets
                    prefixPath = "file:///android_asset";
                    break;
                case 2:
                    // check if downloaded then show local logos
                    if (prefs.getBoolean(ctgObj.getName(), false)) {
                        prefixPath = "file://" + AppConstants.DOWNLOAD_DIR;
                        textCategoryLayout.setVisibility(View.GONE);
                        okButton.setVisibility(View.VISIBLE);
                    } else {
                        // load sample logos
                        prefixPath = AppConstants.LOGO_SERVER_URL;
                    }
                    break;
                case 3:
                    // Type 3 needs both the downloaded flag and the first file,
                    // DOWNLOAD_DIR/<name>/<name>1/1.png, which is the layout startLogoDownloads
                    // writes. If either is missing, it falls back to the server samples.
                    if (prefs.getBoolean(ctgObj.getName(), false)) {
                        // check if first logo in category is exists then show
                        // local logos
                        if (AppManager.getInstance().fileExists(AppConstants.DOWNLOAD_DIR + "/" + ctgObj.getName() + "/" +
                                ctgObj.getName() + "1/" + "1.png")) {
                            prefixPath = "file://" + AppConstants.DOWNLOAD_DIR;
                            textCategoryLayout.setVisibility(View.GONE);
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            // load sample logos
                            prefixPath = AppConstants.LOGO_SERVER_URL;
                        }
                    } else {
                        // load sample logos
                        prefixPath = AppConstants.LOGO_SERVER_URL;
                    }
                    break;
            }

            // insert value to meta info
            metaInfo.setPrefixPath(prefixPath);
            // The page name matches the sub-folder name, <category><index from 1>, used on the
            // server and on local storage.
            metaInfo.setName(ctgObj.getName() + (i + 1));
            metaInfo.setCategoryName(ctgObj.getName());
            metaInfo.setLogoCount(ctgObj.getLogoCounts()[i]);
            logoItems.add(metaInfo);
        }
        // The adapter is told only after every page has been rebuilt, so it never sees a partly
        // filled list.
        logoPagerAdapter.notifyDataSetChanged();
    }

    private void startPurchase() {
        // launch the Google Play app to perform a purchase
        purchaseEnabled = false;
        // purchaseEnabled was already cleared above; it becomes true again only in
        // onActivityResult, so repeated taps on the action text are ignored meanwhile.
        if (productId != null) {
            billingHelper.a(this, productId, AppConstants.BUY_REQUEST_CODE, purchaseListener, AppConstants.PRODUCT_SKU);
        }
    }

    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void startLogoDownloads() {
        // Computed before any service starts, so the receiver compares against the right total
        // from the first broadcast.
        totalDownloads = AppManager.getTotalCount(ctgObj.getLogoCounts());

        // reset total downloaded
        downloadedCount = 0;

        // Creates the download root and then the category folder, so each sub-folder created in
        // the loop has a parent.
        AppManager.getInstance().createFolder(AppConstants.DOWNLOAD_DIR);

        // start showing progress
        progressDialog.showProgress();

        // root from where we download
        String rootLastLogoCtg = AppConstants.LOGO_SERVER_URL + File.separator + ctgObj.getName()
                + File.separator;

        // root to where we save
        String rootNewCtg = AppConstants.DOWNLOAD_DIR + File.separator + ctgObj.getName();

        // create root folder at sdcard if not exists
        AppManager.getInstance().createFolder(rootNewCtg);

        // subCtgName first holds the folder name and is then reused for the relative file path
        // inside the inner loop.
        String subCtgName, from, to;
        int fileCount;

        DownloadModel object;
        Intent intent;

        // loop for all sub categories
        for (int i = 1; i <= ctgObj.getSubCategoryCount(); i++) {

            // name of sub folder
            subCtgName = ctgObj.getName() + i;

            // Sub-categories are numbered from 1 while getLogoCounts is indexed from 0, hence i -
            // 1.
            fileCount = ctgObj.getLogoCounts()[i - 1];

            // create a folder at sdcard to store logos
            AppManager.getInstance().createFolder(rootNewCtg + File.separator + subCtgName);

            // loop for each file name
            for (int j = 1; j <= fileCount; j++) {
                // name of file
                subCtgName = ctgObj.getName() + i + "/" + j + ".png";

                // download one logo at a time
                from = rootLastLogoCtg + subCtgName;
                // For category "Sport", i 2 and j 3, the source is
                // LOGO_SERVER_URL/Sport/Sport2/3.png and the target is
                // DOWNLOAD_DIR/Sport/Sport2/3.png, so the local tree mirrors the server tree.
                to = rootNewCtg + File.separator + subCtgName;
                object = new DownloadModel(from, to);
                intent = new Intent(this, DownloadService.class);
                intent.putExtra("in_msg", object);
                // Each request goes out with cancel_msg set to false; cancelling goes through the
                // separate "cancel_flag" local broadcast.
                intent.putExtra("cancel_msg", false);
                intent.putExtra("response", "download.CategoryDetailActivity");
                startService(intent);
            }
        }
    }

    /**
     * Stores the path at once, so OK works even while the animation runs. It then fades the
     * current image out and, when the fade ends, recycles the old bitmap, loads the new one and
     * fades it in. A path with neither prefix leaves the preview hidden.
     */
    public void showLogo(final String logoPath) {
        selectedLogoPath = logoPath;

        if (logoImage != null) {
            logoImage.setVisibility(View.GONE);

            // start animation
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            logoImage.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // check if bitmap is not null then clean
                    if (logoBitmap != null) {
                        logoBitmap.recycle();
                    }

                    // start animation for new image

                    String refinedLogoPath = null;
                    if (logoPath.contains("file:///android_asset/")) {
                        refinedLogoPath = logoPath.replace("file:///android_asset/", "");
                        logoBitmap = AppManager.getInstance().loadAssetBitmap(getAssets(), refinedLogoPath);
                    } else if (logoPath.contains("file://")) {
                        refinedLogoPath = logoPath.replace("file://", "");
                        logoBitmap = BitmapFactory.decodeFile(refinedLogoPath);
                    }

                    // Set only when one of the two prefixes matched, so a server URL never reaches
                    // setImageBitmap.
                    if (refinedLogoPath != null) {
                        logoImage.setImageBitmap(logoBitmap);
                        logoImage.setVisibility(View.VISIBLE);

                        // start animation
                        Animation anim = AnimationUtils.loadAnimation(CategoryDetailActivity.this,
                                R.anim.fade_scale_in);
                        logoImage.startAnimation(anim);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enabled on any activity result, before the helper check, so a later tap can start a
        // purchase again.
        purchaseEnabled = true;
        if (billingHelper == null)
            return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.a(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                exitWithAnimation();
                break;
            case R.id.btnOK:
                // An empty path means no logo has been shown yet, so nothing is sent to
                // MainActivity.
                if (!"".equals(selectedLogoPath)) {
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("logo", selectedLogoPath);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.tvActionCategory:
                // Type 2 downloads directly when the network is available. Type 3 starts a
                // purchase only while no purchase is in progress. Type 1 does nothing here.
                if (ctgObj.getType() == 2) {
                    // Check Internet Connection
                    if (AppManager.getInstance().isNetworkAvailable(this)) {
                        startLogoDownloads();
                    } else {
                        AppManager.getInstance().showToast(this, "No Internet Connection!");
                    }
                } else if (ctgObj.getType() == 3 && purchaseEnabled) {
                    startPurchase();
                }
                break;
            default:
                break;
        }

        // Runs after the switch for every click; tab labels reach this point through the default
        // branch and turn the pager with a smooth scroll, and pageChangeListener then repaints the
        // tabs.
        for (int i = 0; i < subCategoryTabs.size(); i++) {
            if (v == subCategoryTabs.get(i)) {
                subCategoryPager.setCurrentItem(i, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().initActivity(this, false);

        setContentView(R.layout.activity_category_detail);
        // Assigned before initViews, which needs prefs for the type 1 flag and for
        // refreshLogoList.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The static page index is cleared so the next opening of this screen starts at 0.
        currentPage = 0;

        // send signal to cancel downloading logos
        Intent intent = new Intent("cancel_flag");
        // Asks running downloads to stop through the local broadcast before the progress receiver
        // is removed.
        intent.putExtra("cancel_msg", 119);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // After this call, no further progress signals reach this instance.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check Internet Connection
        if (!AppManager.getInstance().isNetworkAvailable(this)) {
            // Runs on every resume for all types: without a network, the info text is replaced and
            // the action is hidden.
            infoText.setText("No Internet Connection. Please BACK and try again.");
            actionText.setVisibility(View.INVISIBLE);
        }
    }

    public class DownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The signal comes from the int extra "out_msg"; a missing extra reads as 0 and
            // matches no branch.
            int signal = intent.getIntExtra("out_msg", 0);
            // The code treats 120 as one finished file, 119 as a dismissal, and 121 as an error
            // that also shows a toast.
            if (signal == 120) {

                // update total downloaded
                downloadedCount++;

                // calculate percentage value
                float percent = (float) downloadedCount / totalDownloads * 100;

                if (progressDialog != null) {
                    // The float division keeps the fraction: 3 of 15 gives 20.0, which is shown as
                    // 20. Integer division would stay at 0 until the end.
                    progressDialog.setProgress((int) percent);
                }

                // Only the last completion marks the category as downloaded and refreshes the
                // pages, so they switch to local files and OK appears.
                if (downloadedCount == totalDownloads) {
                    // stop showing progress if downloading all files
                    if (progressDialog != null) {
                        progressDialog.dismissProgress();
                    }

                    // save is downloaded to prefs
                    prefs.edit().putBoolean(ctgObj.getName(), true).apply();

                    // Rebuilding the pages here is what swaps the server samples for the
                    // downloaded copies.
                    refreshLogoList();
                }
            } else if (signal == 119) {
                // close progress dialog
                if (progressDialog != null) {
                    // Only the dialog is closed; the counters and prefs stay as they are.
                    progressDialog.dismissProgress();
                }
            } else if (signal == 121) {
                // show error to user
                // stop progress dialog
                if (progressDialog != null) {
                    // The dialog closes before the toast, and the category is not marked as
                    // downloaded.
                    progressDialog.dismissProgress();
                }

                AppManager.getInstance().showToast(CategoryDetailActivity.this, "Connection failed! Please try again.");
            }

        }

    }

    private DownloadProgressDialog.CancelListener progressCancelListener = new DownloadProgressDialog.CancelListener() {

        @Override
        public void onCancel() {
            // stop all downloads from server
            Intent intent = new Intent("cancel_flag");
            // Uses the same action and value as onDestroy, sent only inside this app through
            // LocalBroadcastManager.
            intent.putExtra("cancel_msg", 119);
            LocalBroadcastManager.getInstance(CategoryDetailActivity.this).sendBroadcast(intent);
        }
    };


}
