/*
 * Shows and updates the customer's profile: name, two mobile numbers, email, a title field and a
 * picture. On creation the fields are filled from PrefStore when a mobile number is cached.
 * Otherwise, and on every swipe-to-refresh, fetchProfile requests the details with the stored
 * bearer token. showProfile writes each usable server value both into PrefStore and into its
 * field, so later visits can skip the network. Tapping the picture opens the system photo picker;
 * the chosen image is resolved to a file path and sent as a multipart upload, the server's reply
 * goes through showProfile again, and onResume reloads the picture from the URL saved in
 * PrefStore.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.store.Activity.DashboardActivity;
import com.store.api.RetrofitClientDownload;
import com.store.api.retailer.CustomerDetailsModel;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;

import app.util.AppUtils;
import app.util.PrefStore;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class ProfileFragment extends Fragment {

    private ImageView profileImage;
    private EditText nameInput, mobileInput, altMobileInput,emailInput,titleInput;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Registered in onCreateView, before the fragment starts, as the activity-result API requires;
     * openImagePicker launches it and its result arrives in showSelectedImage.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    /**
     * Holds only the last decoded preview; the upload reads the file itself, not this bitmap.
     */
    private Bitmap selectedBitmap = null;
    /**
     * Read from PrefStore in onCreateView; storedTitle is also what showProfile puts in the title
     * field, since the server response is not used for it.
     */
    private String  savedFullName,  savedMobile, savedAltMobile, savedEmail,storedTitle;

    /**
     * For a content Uri this reads the DATA column of the first row. For a file Uri it uses the
     * path directly. Any other scheme, a null cursor, no row or no DATA column returns null.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;

        if (uri.getScheme().equals("content")) {

            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // moveToFirst is false for an empty result, and getColumnIndex gives -1 when DATA
                // is absent, so either case leaves path null.
                if (cursor.moveToFirst() && idx >= 0) path = cursor.getString(idx);
                cursor.close();
            }

        } else if (uri.getScheme().equals("file")) {
            path = uri.getPath();
        }

        return path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.profile, container, false);

        refreshLayout = view.findViewById(IdRes.refreshLayout);
        profileImage = view.findViewById(IdRes.profileImage);
        nameInput = view.findViewById(IdRes.nameInput);
        mobileInput = view.findViewById(IdRes.mobileInput);
        altMobileInput = view.findViewById(IdRes.altMobileInput);
        emailInput = view.findViewById(IdRes.emailInput);
        titleInput = view.findViewById(IdRes.TitleInput);
        progressBar = view.findViewById(IdRes.progressBar);


        // A cancelled pick yields a null Uri, which showSelectedImage ignores.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> showSelectedImage((Uri) uri)

        );

        // Asks for storage read access only when it is not already granted; the request does not
        // wait, so setup continues and the picker listener is still attached.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE

                    },
                    1011
            );
        }
        setupClickListeners();

        storedTitle = PrefStore.getString(AppUtils.codeKey, "", getActivity());



        // A pull always goes to the server, even when cached values are shown; fetchProfile stops
        // the spinner in both callbacks.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                fetchProfile();
            }
        });



        savedFullName  = PrefStore.getString(AppUtils.fullNameKey, "", getActivity());
        savedMobile    = PrefStore.getString(AppUtils.mobilePrefixKey, "", getActivity());
        savedAltMobile = PrefStore.getString(AppUtils.mobileAltKey, "", getActivity());
        savedEmail     = PrefStore.getString(AppUtils.emailKey, "", getActivity());


        // A non-empty cached mobile number marks a profile saved before, so all four fields come
        // from PrefStore and no request is made. With an empty one, for example on a first visit,
        // the fields stay blank until fetchProfile answers.
        if (!savedMobile.isEmpty()) {
            nameInput.setText(savedFullName);
            mobileInput.setText(savedMobile);
            altMobileInput.setText(savedAltMobile);
            emailInput.setText(savedEmail);
            titleInput.setText(storedTitle);


        } else {

            fetchProfile();
        }


        return view;
    }

    private void fetchProfile() {
        try {

            // An empty default gives the header value "Bearer " with no token.
            String token = PrefStore.getString(AppUtils.apiTokenKey, "", requireContext());

            Call<CustomerDetailsModel> call =
                    RetrofitClientDownload.getPostService().getProfileDetails("Bearer " + token);

            call.enqueue(new Callback<CustomerDetailsModel>() {

                @Override
                public void onResponse(Call<CustomerDetailsModel> call,
                                       Response<CustomerDetailsModel> response) {
                    try {
                        // The spinner stops before the result is checked, so it ends on success,
                        // on an error status or on a thrown exception. A successful reply with no
                        // body changes nothing and shows no message.
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {


                            CustomerDetailsModel profileResponse = response.body();
                            if (profileResponse != null) {

                                Toast.makeText(getContext(), "Successful", Toast.LENGTH_LONG).show();

                                showProfile(profileResponse);
                            }
                        } else {
                            // For an error status, the HTTP reason phrase from the response is
                            // shown.
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void onFailure(Call<CustomerDetailsModel> apiCall, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    // Runs on a network failure or when the request or response cannot be
                    // processed; no cached values change.
                    Toast.makeText(getContext(),getString(StringRes.request_failed),Toast.LENGTH_LONG).show();

                }
            });

        }catch (Exception e){
            e.toString();
        }
    }

    /**
     * The upload starts before the preview bitmap is decoded, so a decode failure does not stop
     * the upload. On IOException, no preview is shown.
     */
    private void showSelectedImage(Uri uri) {

        if (uri != null) {
            try {

                prepareUpload(uri);
                selectedBitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), uri);
            } catch (IOException ignored) {
                // Clearing the bitmap here keeps an older preview from being drawn again for this
                // pick.
                selectedBitmap = null;
            }
            if (selectedBitmap != null)
                Glide.with(requireContext())
                        .load(selectedBitmap)
                        .into(profileImage);

        }
    }

    /**
     * Loads the picture from a URL into profileImage; Glide.with(this) ties the request to this
     * fragment's lifecycle.
     */
    private void loadImageUrl(String currentImageUrl) {
        try {
            Glide.with(this)
                    .load(currentImageUrl)
                    .into(profileImage);
        }catch (Exception e){
            e.toString();
        }
    }

    public void setupClickListeners() {

        profileImage.setOnClickListener(v -> openImagePicker());
    }



    private void openImagePicker() {
        pickImageLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    /**
     * Name, mobile, alternate mobile, email and picture are each applied only when the server
     * value is non-null, non-empty and not the text "null"; otherwise the old pref and field stay.
     * For example, an email of "null" leaves emailKey and emailInput unchanged while the other
     * fields still update. Also called after a picture upload, because that reply carries the same
     * model.
     */
    private void showProfile(CustomerDetailsModel profileResponse) {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }


            if (profileResponse.getFullName() != null &&
                    !profileResponse.getFullName().isEmpty() &&
                    !profileResponse.getFullName().equals("null")) {
                PrefStore.setValue(AppUtils.fullNameKey, profileResponse.getFullName(), getActivity());
                // Updates the welcome line through DashboardActivity's static view, so that
                // activity must have set it; if it has not, the exception skips the remaining
                // fields and is absorbed by the outer catch.
                DashboardActivity.welcomeText.setText(getString(StringRes.welcome)+" "+profileResponse.getFullName());
                nameInput.setText(profileResponse.getFullName());

            }

            if (profileResponse.getMobile() != null &&
                    !profileResponse.getMobile().isEmpty() &&
                    !profileResponse.getMobile().equals("null")) {
                PrefStore.setValue(AppUtils.mobilePrefixKey, profileResponse.getMobile(), getActivity());
                mobileInput.setText(profileResponse.getMobile());
            }

            if (profileResponse.getAltMobileNo() != null &&
                    !profileResponse.getAltMobileNo().isEmpty() &&
                    !profileResponse.getAltMobileNo().equals("null")) {
                PrefStore.setValue(AppUtils.mobileAltKey, profileResponse.getAltMobileNo(), getActivity());
                altMobileInput.setText(profileResponse.getAltMobileNo());

            }

            if (profileResponse.getEmail() != null &&
                    !profileResponse.getEmail().isEmpty() &&
                    !profileResponse.getEmail().equals("null")) {
                PrefStore.setValue(AppUtils.emailKey, profileResponse.getEmail(), getActivity());
                emailInput.setText(profileResponse.getEmail());

            }

            // Saving PROFILE_PIC lets onResume reload the picture from prefs later.
            if (profileResponse.getProfilePic() != null &&
                    !profileResponse.getProfilePic().isEmpty() &&
                    !profileResponse.getProfilePic().equals("null")) {
                PrefStore.setValue(AppUtils.profilePicKey, profileResponse.getProfilePic(), getActivity());
                loadImageUrl(profileResponse.getProfilePic());
            }

            // The title never comes from the server; it is reset to the value read from PrefStore
            // at creation.
            titleInput.setText(storedTitle);

        }catch (Exception e){
            e.toString();
        }


    }

    /**
     * Shows the progress bar for the request and hides it in each callback and when the call
     * cannot be set up; a successful reply is handled by showProfile, the same as a fetch.
     */
    private void uploadProfilePic(MultipartBody.Part body) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            if(body!=null) {

                String token = PrefStore.getString(AppUtils.apiTokenKey, "", requireContext());
                Call<CustomerDetailsModel> call = RetrofitClientDownload.getPostService()
                        .updateCustomerProfilePic(body, "Bearer " + token);
                call.enqueue(new Callback<CustomerDetailsModel>() {
                    @Override
                    public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {

                        try {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                CustomerDetailsModel prdResponse = response.body();
                                if (prdResponse != null) {
                                    showProfile(prdResponse);
                                }
                            } else {
                                Toast.makeText(getContext(), response.message(), Toast.LENGTH_LONG).show();
                                String errorJson = response.errorBody().string();
                            }

                        }catch (Exception e){
                            e.toString();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getString(StringRes.request_failed), Toast.LENGTH_LONG).show();
                    }
                });

            }

        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            e.toString();
        }
    }

    private void prepareUpload(Uri uri) {
        String filePath = getPathFromUri(uri);

        File file = filePath == null ? null : new File(filePath);
        if (file != null && file.exists()) {

            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file
                    );
            MultipartBody.Part image =
                    MultipartBody.Part.createFormData("profile_pic", file.getName(), requestBody);


            uploadProfilePic(image);

        } else {
            Toast.makeText(getContext(), getString(StringRes.image_not_found, filePath), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after onCreateView, including on return to this screen, so a picture saved by
     * showProfile is shown even when the cached branch skipped the network.
     */
    @Override
    public void onResume() {
        super.onResume();

        String imageUrl =
                PrefStore.getString(AppUtils.profilePicKey, "", getActivity());

        // Nothing is loaded while no URL has been saved, leaving whatever image the layout sets.
        if (!imageUrl.isEmpty()) {

            if (profileImage != null) {

                Glide.with(this)
                        .load(imageUrl)
                        .into(profileImage);
            }
        }

    }
}
