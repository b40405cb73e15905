/*
 * Shows the main list of audio records and gates paid ones behind in-app purchases. onCreate binds
 * the views and registers the rate-dialog receiver. It then picks an online or offline adapter
 * based on connectivity and calls the remote API, or loads downloaded records from the database
 * when offline. Tapping a record opens one of two players, or opens the purchase dialog if the
 * record is locked. BillingProcessor callbacks store purchases in preferences under IS_PURCHASED
 * and "add_purchase_list", and cache prices under product ids; the click handler and the dialog
 * read these same keys back.
 */
package com.Garnerio.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Garnerio.app.R;
import com.Garnerio.app.adapter.GarnerioAdapter;
import com.Garnerio.app.adapter.GarnerioOfflineRecordsAdapter;
import com.Garnerio.app.baseclass.BaseActivity;
import com.Garnerio.app.common.Constants;
import com.Garnerio.app.common.Utils;
import com.Garnerio.app.iab.v3.BillingProcessor;
import com.Garnerio.app.iab.v3.SkuDetails;
import com.Garnerio.app.iab.v3.TransactionDetails;
import com.Garnerio.app.listener.ItemClickListener;
import com.Garnerio.app.listener.OfflineItemClickLictener;
import com.Garnerio.app.responseModels.CommonDataResponse;
import com.Garnerio.app.responseModels.CommonRequest;
import com.Garnerio.app.responseModels.OfflineRecords;
import com.Garnerio.app.widget.DTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    /**
     * Passed to the BillingProcessor constructor in onCreate as its license key argument.
     */
    private static final String LICENSE_KEY = null;

    /**
     * Passed to the BillingProcessor constructor in onCreate as its merchant id argument.
     */
    private static final String MERCHANT_ID = null;
    @BindView(R.id.ivPremium)
    ImageView ivPremium;
    @BindView(R.id.lay_mindt)
    LinearLayout lay_mindt;
    @BindView(R.id.lay_share)
    LinearLayout lay_share;
    @BindView(R.id.lay_rate)
    LinearLayout lay_rate;
    @BindView(R.id.rvVideoList)
    RecyclerView rvVideoList;
    @BindView(R.id.tvVideoTagline)
    DTextView tvVideoTagline;
    @BindView(R.id.llTitle)
    ConstraintLayout llTitle;
    private GarnerioAdapter garnerioAdapter;
    /**
     * Holds the body of the most recent successful API response; it is set only in callApi's
     * onResponse.
     */
    private CommonDataResponse commonDataResponse;
    private Context context;
    /**
     * The product id the dialog's purchase button buys. openPremiumDialog sets it, and the
     * dialog's two option rows change it.
     */
    private String purschaseProductId;
    /**
     * Collects the records of every successful response. Records are appended before fillSortData
     * sorts them, so this list keeps the API's order.
     */
    private ArrayList<CommonDataResponse.Record> allRecords = new ArrayList<>();

    private GarnerioOfflineRecordsAdapter offlineRecordsAdapter;

    /**
     * Receives the Constants.SendRateDialog broadcast. It is registered in onCreate and
     * unregistered in onDestroy, and that pairing must be kept.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Stores the current time under APPLaunchTime, which is the value onCreate later
            // passes to Constants.checkTimeToShowRateDialog.
            pref.putLong(Constants.APPLaunchTime, System.currentTimeMillis());
            // Skips the dialog once the activity is finishing, because a dialog cannot be shown on
            // a window that is going away.
            if (!isFinishing()) {
                showRateDialog(MainActivity.this);
            }
        }
    };

    /**
     * Used only by the offline adapter. Its records are already local, so it always opens
     * OfflinePlayAudioActivity with the record serialized as JSON in the "record" extra.
     */
    private OfflineItemClickLictener offlineItemClickListener = new OfflineItemClickLictener() {
        @Override
        public void itemClicked(OfflineRecords record, int position) {
            log.LOGI("Position: " + position);
            Intent intent = new Intent(context, OfflinePlayAudioActivity.class);
            intent.putExtra("record", gsonUtils.toJson(record));
            startActivity(intent);
        }
    };
    /**
     * Decides access in order: free records first, then owned plans, otherwise the purchase
     * dialog. Both access branches use the same routing: a downloaded record goes to the offline
     * player, anything else goes to the streaming player.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void itemClicked(CommonDataResponse.Record record, int position) {
            CommonDataResponse.Record.Fields field = record.getFields();
            CommonDataResponse.Record.Fields.InAppPlans inAppPlan = field.getInAppPlans();

            // An isFree value of 1 grants access without checking any purchase state.
            if (field.getIsFree().getValue() == 1) {

                String recordName = record.getRecordName();

                // A downloaded record is replayed from the database copy rather than streamed.
                if (databaseHelper.isDownloaded(recordName)) {
                    OfflineRecords offlineRecords = databaseHelper.getDownloadedRecord(recordName);
                    // If the database reports the record as downloaded but returns no row, the tap
                    // does nothing.
                    if (offlineRecords != null) {
                        log.LOGI("Position: " + position);
                        Intent intent = new Intent(context, OfflinePlayAudioActivity.class);
                        intent.putExtra("record", gsonUtils.toJson(offlineRecords));
                        startActivity(intent);
                    }
                } else {
                    log.LOGI("Position: " + position);
                    Intent intent = new Intent(context, PlayAudioActivity.class);
                    intent.putExtra("record", gsonUtils.toJson(record));
                    startActivity(intent);
                }
            } else if (pref.getListString("add_purchase_list").contains(inAppPlan.getValue())
                    || pref.getBoolean(Constants.IS_PURCHASED, false)) {

                // Reached when this record's plan id is in add_purchase_list or the forever-plan
                // flag is set.
                String recordName = record.getRecordName();
                if (databaseHelper.isDownloaded(recordName)) {
                    OfflineRecords offlineRecords = databaseHelper.getDownloadedRecord(recordName);
                    if (offlineRecords != null) {
                        log.LOGI("Position: " + position);
                        Intent intent = new Intent(context, OfflinePlayAudioActivity.class);
                        intent.putExtra("record", gsonUtils.toJson(offlineRecords));
                        startActivity(intent);
                    }

                } else {
                    log.LOGI("Position: " + position);
                    Intent intent = new Intent(context, PlayAudioActivity.class);
                    intent.putExtra("record", gsonUtils.toJson(record));
                    startActivity(intent);
                }
            } else {

                // The locked record's plan id becomes the dialog's default single-item choice.
                openPremiumDialog(inAppPlan.getValue());
            }


        }
    };
    /**
     * Created in onCreate. The dialog buttons and onActivityResult use it, so they rely on
     * onCreate having run first.
     */
    private BillingProcessor billingProcessor;
    /**
     * Rebuilt from the billing processor's owned products on each restore tap.
     */
    ArrayList<String> listOfPurchases;
    /**
     * Builds the purchase dialog for one plan, with an alternative "forever_plan" option. The
     * price labels come from preferences that onBillingInitialized fills, keyed by product id.
     */
    private void openPremiumDialog(String plan_id) {

        // Selects the single plan by default, so pressing purchase without tapping a row buys
        // plan_id.
        purschaseProductId = plan_id;
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_purchase_premium, null);
        final AlertDialog alertDialog = customDialog(context, dialogView);

        ImageView ivUnlockAll = dialogView.findViewById(R.id.ivUnlockAll);
        ImageView imgBack = dialogView.findViewById(R.id.imgBack);
        LinearLayout llAllAudios = dialogView.findViewById(R.id.llAllAudios);
        LinearLayout llSingleAudio = dialogView.findViewById(R.id.llSingleAudio);
        DTextView tvPriceText = dialogView.findViewById(R.id.tvPriceText);
        DTextView tvAllPriceText = dialogView.findViewById(R.id.tvAllPriceText);
        DTextView tvSinglePriceText = dialogView.findViewById(R.id.tvSinglePriceText);
        ImageView ivDividerLine = dialogView.findViewById(R.id.ivDividerLine);
        ImageView ivSingleCheck = dialogView.findViewById(R.id.ivSingleCheck);
        ImageView ivAllCheck = dialogView.findViewById(R.id.ivAllCheck);
        DTextView tvLifetime = dialogView.findViewById(R.id.tvLifetime);
        ImageView ivSave40Perc = dialogView.findViewById(R.id.iv_save_40_perc);
        DTextView tvRestore = dialogView.findViewById(R.id.tvRestore);
        ImageView ivPurchase = dialogView.findViewById(R.id.ivPurchase);

        // Price texts are looked up under the same product ids that onBillingInitialized caches
        // them under.
        tvSinglePriceText.setText(pref.getString(plan_id));
        tvAllPriceText.setText(pref.getString("forever_plan"));

        // Selecting the single row switches the target back to plan_id and moves the check mark
        // onto it.
        llSingleAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purschaseProductId = plan_id;
                ivSingleCheck.setImageDrawable(getResources().getDrawable(R.drawable.check_box));
                ivAllCheck.setImageDrawable(getResources().getDrawable(R.drawable.uncheck_box));
            }
        });

        // Selecting the all-audios row targets "forever_plan" and moves the check mark onto it.
        llAllAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purschaseProductId = "forever_plan";
                ivSingleCheck.setImageDrawable(getResources().getDrawable(R.drawable.uncheck_box));
                ivAllCheck.setImageDrawable(getResources().getDrawable(R.drawable.check_box));
            }
        });

        // Starts the purchase flow, whose outcome arrives later through onProductPurchased and
        // onActivityResult. The adapter refresh and the dismiss run whether or not a connection
        // was found.
        ivPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkConnection(context)) {
                    billingProcessor.purchase(MainActivity.this, purschaseProductId);
                } else {
                    showNoInternetDialog();
                }

                if (garnerioAdapter != null) {
                    garnerioAdapter.notifyDataSetChanged();
                }
                alertDialog.dismiss();
            }
        });

        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.checkConnection(context)) {
                    // Builds the restore list from the products the billing processor reports as
                    // owned.
                    listOfPurchases = new ArrayList<>();
                    for (String s : billingProcessor.listOwnedProducts()) {
                        log.LOGD("Owned Managed Product: " + s);
                        listOfPurchases.add(s);
                    }
                    // An empty owned list leads to the "Nothing to Restore" message.
                    if (listOfPurchases != null && listOfPurchases.size() > 0) {
                        ArrayList<String> add_purchase_list = pref.getListString("add_purchase_list");
                        // Merges each owned id into the stored list without duplicates. It sets
                        // IS_PURCHASED when "forever_plan" is among them and saves the list on
                        // every pass. For example, a stored list [a] with owned ids [a, b] ends up
                        // as [a, b].
                        for (int i = 0; i < listOfPurchases.size(); i++) {
                            showToast("Your purchase plan is restored", false);

                            if (!add_purchase_list.contains(listOfPurchases.get(i))) {
                                add_purchase_list.add(listOfPurchases.get(i));
                            }
                            if (listOfPurchases.contains("forever_plan")) {
                                pref.putBoolean(Constants.IS_PURCHASED, true);
                            }
                            pref.putListString("add_purchase_list", add_purchase_list);
                        }
                        // Returns the merged list in the activity result, under the same extra
                        // name that onProductPurchased uses.
                        Intent intent = getIntent();
                        intent.putStringArrayListExtra("add_purchase_list", add_purchase_list);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        showToast("Nothing to Restore", false);
                    }

                } else {
                    showNoInternetDialog();
                }

                if (garnerioAdapter != null) {
                    garnerioAdapter.notifyDataSetChanged();
                }
                alertDialog.dismiss();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Setup order matters: the views are bound before initRecyclerView uses rvVideoList, and the
     * adapter exists before callApi fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        context = this;

        // Registers the receiver that the rate-dialog time check can trigger through a broadcast.
        registerReceiver(receiver, new IntentFilter(Constants.SendRateDialog));
        Constants.checkTimeToShowRateDialog(context, pref.getLong(Constants.APPLaunchTime, 0), pref);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // initRecyclerView must run before callApi, because callApi fills whichever adapter
        // initRecyclerView created.
        initRecyclerView();
        callApi();

        // Only warns the user; the BillingProcessor is still created afterwards.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", false);
        }
        // The handler's callbacks keep the purchase state and cached prices in preferences, under
        // the keys that the click handler and openPremiumDialog read.
        billingProcessor = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                // The forever plan sets only the global flag. Any other id is added to
                // add_purchase_list, and duplicates are skipped.
                if (productId.equalsIgnoreCase("forever_plan")) {
                    pref.putBoolean(Constants.IS_PURCHASED, true);
                    Intent intent = getIntent();
                    intent.putExtra(Constants.PRODUCT_ID, productId);
                    MainActivity.this.setResult(Activity.RESULT_OK, intent);
                } else {
                    ArrayList<String> add_purchase_list = pref.getListString("add_purchase_list");
                    if (!add_purchase_list.contains(productId)) {
                        add_purchase_list.add(productId);
                    }
                    pref.putListString("add_purchase_list", add_purchase_list);
                    Intent intent = getIntent();
                    intent.putStringArrayListExtra("add_purchase_list", add_purchase_list);
                    MainActivity.this.setResult(Activity.RESULT_OK, intent);
                }

            }

            @Override
            public void onPurchaseHistoryRestored() {

                // Only logs owned products and subscriptions; preferences are updated only by the
                // dialog's restore button.
                for (String s : billingProcessor.listOwnedProducts()) {
                    log.LOGD("Owned Managed Product: " + s);
                }
                for (String s : billingProcessor.listOwnedSubscriptions()) {
                    log.LOGD("Owned Subscription: " + s);
                }

            }

            // Billing errors are ignored, so a failed purchase leaves the stored purchase state
            // unchanged.
            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {

                // Caches the store's display price for each product id, so openPremiumDialog can
                // show prices without another query.
                SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails("forever_plan");
                if (skuDetails != null) {
                    pref.putString("forever_plan", skuDetails.priceText);
                }

                // Each value of i maps to one case, so the loop performs the 13 lookups
                // INAPPAUDIO1 to INAPPAUDIO13 in order. When details come back null, any
                // previously cached price stays in place.
                for (int i = 0; i < 13; i++) {
                    switch (i) {
                        case 0:
                            SkuDetails skuDetails1 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO1);
                            if (skuDetails1 != null) {
                                pref.putString(Constants.INAPPAUDIO1, skuDetails1.priceText);
                            }
                            break;
                        case 1:
                            SkuDetails skuDetails2 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO2);
                            if (skuDetails2 != null) {
                                pref.putString(Constants.INAPPAUDIO2, skuDetails2.priceText);
                            }
                            break;
                        case 2:
                            SkuDetails skuDetails3 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO3);
                            if (skuDetails3 != null) {
                                pref.putString(Constants.INAPPAUDIO3, skuDetails3.priceText);
                            }
                            break;
                        case 3:
                            SkuDetails skuDetails4 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO4);
                            if (skuDetails4 != null) {
                                pref.putString(Constants.INAPPAUDIO4, skuDetails4.priceText);
                            }
                            break;
                        case 4:
                            SkuDetails skuDetails5 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO5);
                            if (skuDetails5 != null) {
                                pref.putString(Constants.INAPPAUDIO5, skuDetails5.priceText);
                            }
                            break;
                        case 5:
                            SkuDetails skuDetails6 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO6);
                            if (skuDetails6 != null) {
                                pref.putString(Constants.INAPPAUDIO6, skuDetails6.priceText);
                            }
                            break;
                        case 6:
                            SkuDetails skuDetails7 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO7);
                            if (skuDetails7 != null) {
                                pref.putString(Constants.INAPPAUDIO7, skuDetails7.priceText);
                            }
                            break;
                        case 7:
                            SkuDetails skuDetails8 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO8);
                            if (skuDetails8 != null) {
                                pref.putString(Constants.INAPPAUDIO8, skuDetails8.priceText);
                            }
                            break;
                        case 8:
                            SkuDetails skuDetails9 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO9);
                            if (skuDetails9 != null) {
                                pref.putString(Constants.INAPPAUDIO9, skuDetails9.priceText);
                            }
                            break;
                        case 9:
                            SkuDetails skuDetails10 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO10);
                            if (skuDetails10 != null) {
                                pref.putString(Constants.INAPPAUDIO10, skuDetails10.priceText);
                            }
                            break;
                        case 10:
                            SkuDetails skuDetails11 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO11);
                            if (skuDetails11 != null) {
                                pref.putString(Constants.INAPPAUDIO11, skuDetails11.priceText);
                            }
                            break;
                        case 11:
                            SkuDetails skuDetails12 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO12);
                            if (skuDetails12 != null) {
                                pref.putString(Constants.INAPPAUDIO12, skuDetails12.priceText);
                            }
                            break;
                        case 12:
                            SkuDetails skuDetails13 = billingProcessor.getPurchaseListingDetails(Constants.INAPPAUDIO13);
                            if (skuDetails13 != null) {
                                pref.putString(Constants.INAPPAUDIO13, skuDetails13.priceText);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sorts the response's own record list in place and hands it to the adapter.
     */
    private void fillSortData(GarnerioAdapter adapter, CommonDataResponse commonDataResponse) {

        ArrayList<CommonDataResponse.Record> records = commonDataResponse.getRecords();
        if (commonDataResponse != null && records.size() > 1) {
            // The first pass orders the records by ascending ID value.
            Collections.sort(records, new Comparator<CommonDataResponse.Record>() {
                @Override
                public int compare(CommonDataResponse.Record o1, CommonDataResponse.Record o2) {

                    int sortOrder = 0;
                    if (o1.getFields().getID().getValue() < o2.getFields().getID().getValue()) {
                        sortOrder = -1;
                    } else if (o1.getFields().getID().getValue() > o2.getFields().getID().getValue()) {
                        sortOrder = 1;
                    }
                    return sortOrder;
                }
            });
        }

        // The second pass puts records with a higher isFree value first. Collections.sort is
        // stable, so records with equal isFree keep their ID order. For example, (ID 3, free 0),
        // (ID 1, free 1), (ID 2, free 0), (ID 4, free 1) becomes 1, 2, 3, 4 after the first pass
        // and 1, 4, 2, 3 after the second.
        if (commonDataResponse != null && records.size() > 1) {
            Collections.sort(records, new Comparator<CommonDataResponse.Record>() {
                @Override
                public int compare(CommonDataResponse.Record o1, CommonDataResponse.Record o2) {

                    int sortOrder = 0;
                    if (o1.getFields().getIsFree().getValue() > o2.getFields().getIsFree().getValue()) {
                        sortOrder = -1;
                    } else if (o1.getFields().getIsFree().getValue() < o2.getFields().getIsFree().getValue()) {
                        sortOrder = 1;
                    }
                    return sortOrder;
                }
            });
        }
        // Adds the sorted list in its final order.
        adapter.addAll(records);
    }

    /**
     * Only one of the two adapters is created, chosen by connectivity when the activity starts.
     * The other adapter field stays null.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVideoList.setLayoutManager(layoutManager);

        if (Utils.checkConnection(context)) {
            garnerioAdapter = new GarnerioAdapter(context, itemClickListener);
            rvVideoList.setAdapter(garnerioAdapter);
        } else {
            offlineRecordsAdapter = new GarnerioOfflineRecordsAdapter(context, offlineItemClickListener);
            rvVideoList.setAdapter(offlineRecordsAdapter);
        }
    }

    /**
     * Refreshes whichever adapter exists, so purchase or download changes made in other screens or
     * in the dialog show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (offlineRecordsAdapter != null) {
            offlineRecordsAdapter.notifyDataSetChanged();
        }

        if (garnerioAdapter != null) {
            garnerioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Online, it fetches records for Constants.GarnerioAudio and sorts them into garnerioAdapter.
     * Offline, it loads the downloaded records into offlineRecordsAdapter.
     */
    private void callApi() {
        if (Utils.checkConnection(context)) {
            // The progress dialog shown here is dismissed in both the success and the failure
            // callback.
            showDialog(context);
            CommonRequest commonRequest = createRequest(Constants.GarnerioAudio);

            Call<CommonDataResponse> listCall = requestAPI.postRecordRequest(Constants.ckAPIToken,
                    commonRequest);
            listCall.enqueue(new Callback<CommonDataResponse>() {
                @Override
                public void onResponse(Call<CommonDataResponse> call, Response<CommonDataResponse> response) {
                    dismissDialog(context);
                    // A non-success HTTP response shows its status message and leaves the list
                    // empty.
                    if (response.isSuccessful()) {
                        commonDataResponse = response.body();
                        log.LOGI(" Response => " + gsonUtils.toJson(commonDataResponse));

                        allRecords.addAll(commonDataResponse.getRecords());

                        // Passes the same response whose records were just copied into allRecords.
                        fillSortData(garnerioAdapter, commonDataResponse);

                    } else {
                        showToast(response.message(), true);
                    }
                }

                @Override
                public void onFailure(Call<CommonDataResponse> call, Throwable t) {
                    dismissDialog(context);
                    log.LOGE(t.getMessage(), t);
                    showToast(t.getMessage(), true);
                }
            });
        } else {

            // A null result shows "No data found". A non-null result is loaded and followed by the
            // connection warning, even when it is empty.
            ArrayList<OfflineRecords> offlineDownloads = databaseHelper.getOfflineDownloads();
            if (offlineDownloads != null) {
                offlineRecordsAdapter.addAll(offlineDownloads);
                showToast("Please check your internet connection.", true);
            } else {
                showToast("No data found.", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour.
        super.onBackPressed();
    }

    /**
     * ButterKnife routes clicks on the four bound header views here, and the view id selects the
     * action.
     */
    @OnClick({R.id.ivPremium, R.id.lay_rate, R.id.lay_share, R.id.lay_mindt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPremium:
                // Both dialog options then resolve to "forever_plan", so this path always buys the
                // forever plan.
                openPremiumDialog("forever_plan");

                break;

            case R.id.lay_rate:
                showRateDialog(MainActivity.this);
                break;

            case R.id.lay_share:
                // Shares plain text holding this app's store listing address, built from the
                // package name.
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName());
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A chooser lets the user pick the target app each time.
                startActivity(Intent.createChooser(shareIntent, "send"));
                break;
            case R.id.lay_mindt:
                redirectMindTApp();
                break;
            default:
                break;
        }
    }

    /**
     * Opens another app's store page through the market URI scheme.
     */
    private void redirectMindTApp() {

        final String appPackageName = "com.Mindtastik.app";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store in a separate task and keeps it out of this app's back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // When no installed app handles the market scheme, it falls back to the web listing for
        // the same package.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The billing processor gets the result first. It returns true when it consumed the result,
     * and only otherwise is the default handling called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

}
