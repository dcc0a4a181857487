/*
 * Screen for one skin passed in as an extra, showing its preview from assets, a favourite toggle,
 * an ad banner and a pager of four random skins. onInit runs once the views are bound and reads
 * the favourite state to label the button. It then starts two background jobs: one loads the
 * random skins and hands their adapter to loaded on the UI thread, the other resets the skin's
 * reward value in the database. The download button opens a dialog whose two buttons save the skin
 * bitmap to the game or to the gallery, each through a storage-permission check. A successful save
 * shows a toast and posts a notification that opens the game or the saved image.
 */
package ua.teldetec.horrorskin1;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import ua.teldetec.horrorskin1.adapters.MayLikePagerAdapter;
import ua.teldetec.horrorskin1.ads.AdmobController;
import ua.teldetec.horrorskin1.data.Favorite;
import ua.teldetec.horrorskin1.data.MinecraftSkin;
import ua.teldetec.horrorskin1.utils.SkinUtils;

@EActivity(R.layout.skin_activity)
@RuntimePermissions
public class SkinActivity extends AppCompatActivity {
    private static final String CHANNEL_ID = "69P699466";
    @App
    public MyApp app;
    @Extra
    public MinecraftSkin skin;
    @ViewById(R.id.skin_preview)
    public ImageView preview;
    @ViewById(R.id.btn_add_to_favourites)
    public Button btn_like;
    @ViewById(R.id.skins_pager)
    public ViewPager pager;
    @ViewById(R.id.adView)
    public AdView adView;
    @AfterViews
    public void onInit(){
        // Relies on the theme providing an action bar, since getSupportActionBar is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_one));
        Picasso.get()
                .load("file:///android_asset/skins/"+skin.getPreview())
                .noFade()
                .placeholder(R.drawable.loading_animation)
                .into(preview);
        setTitle(skin.name);

        // The favourite lookup runs on the UI thread; if a row exists for skin.id, the button
        // offers removal.
        boolean like = app.getMainDatabase().getFavorites().getBySkinId(skin.id)!=null;
        btn_like.setText(getString(like?R.string.remove_from_favourites:R.string.add_to_favourites));

        AdmobController.loadBanner(adView, MainActivity.isPersonalized());
        loadMayLiked();
        cheackReward(skin);
    }

    @Background
    public void cheackReward(MinecraftSkin skin) {
        // A skin is written back, with reward set to 0, only when getReward() is true; otherwise
        // no database write happens.
        if (skin.getReward()){
            skin.reward = 0;
            app.getMainDatabase().getSkins().update(skin);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed and paused together with the activity.
        adView.resume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform accepts requestWindowFeature only before content is added to the window, so
        // this call has to stay ahead of any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Background
    public void loadMayLiked(){
        // Runs off the UI thread. The adapter is built here but attached to the pager only in
        // loaded, because views may be changed only on the main thread.
        List<MinecraftSkin> skins = app.getMainDatabase().getSkins().getRandom(4);
        loaded(new MayLikePagerAdapter(getSupportFragmentManager(),this,skins));
    }

    @UiThread
    public void loaded(MayLikePagerAdapter adapter){
        pager.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        // Every item is reported as handled, but only the home arrow has an effect, which is to
        // close the screen.
        return true;
    }



    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveToGame(){
        // Reached through SkinActivityPermissionsDispatcher once WRITE_EXTERNAL_STORAGE is
        // granted. If saveToMineCraft returns false, the error toast shows and no notification is
        // posted.
        if (SkinUtils.saveToMineCraft(this,SkinUtils.getBitmapFromAssets(this,skin.skin))){
            Toast.makeText(this, "Saved to game!", Toast.LENGTH_SHORT).show();
            // An IOException from the notification is only logged; the success toast has already
            // been shown by then.
            try {
                showNotify(false,null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(SkinActivity.this, "Error!", Toast.LENGTH_SHORT).show();
        }

    }
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveToGallery(){
        // The file name includes the current time in milliseconds, so saves made at different
        // moments get different names. A null file means the save failed.
        File out = SkinUtils.saveToGallery(this, SkinUtils.getBitmapFromAssets(this, skin.skin), "skin_" + System.currentTimeMillis());
        if (out!=null){
            Toast.makeText(this, "Saved to gallery!", Toast.LENGTH_SHORT).show();
            try {
                showNotify(true,out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showRationaleForWriting(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_writing_rationale)
                .setPositiveButton(R.string.button_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, button) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriting() {
        Toast.makeText(this, R.string.permission_writing_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriting() {
        Toast.makeText(this, R.string.permission_writing_neverask, Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.btn_download)
    public void onDownloadClick() {
        ConstraintLayout downloadDialogLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.download_dialog, null,false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(downloadDialogLayout);

        // The dialog is created before the listeners are set, so both lambdas can dismiss it after
        // starting the permission-checked save.
        AlertDialog dialog= builder.create();

        Button btn_gallery = downloadDialogLayout.findViewById(R.id.btn_in_gallery);
        Button btn_game = downloadDialogLayout.findViewById(R.id.btn_in_game);
        btn_gallery.setOnClickListener(v -> {
            SkinActivityPermissionsDispatcher.saveToGalleryWithPermissionCheck(this);
            dialog.dismiss();
        });
        btn_game.setOnClickListener(v ->{
            SkinActivityPermissionsDispatcher.saveToGameWithPermissionCheck(this);
            dialog.dismiss();
        });
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    @Click(R.id.btn_add_to_favourites)
    public void onLikeClick(){
        checkFavorite();
    }

    /**
     * Toggles the favourite row for skin.id on the calling thread. If a row exists it is deleted;
     * otherwise a new Favorite with only skin_id set is inserted. Either way, the button label
     * flips to the opposite action.
     */
    public void checkFavorite(){
        Favorite item = app.getMainDatabase().getFavorites().getBySkinId(skin.id);
        if (item!=null){
            app.getMainDatabase().getFavorites().delete(item);
            Toast.makeText(this, getString(R.string.deleted_from_favourites), Toast.LENGTH_SHORT).show();
            btn_like.setText(getString(R.string.add_to_favourites));
        }
        else {
            Favorite favorite = new Favorite();
            favorite.skin_id = skin.id;
            app.getMainDatabase().getFavorites().insert(favorite);
            Toast.makeText(this, getString(R.string.added_from_favourites), Toast.LENGTH_SHORT).show();
            btn_like.setText(getString(R.string.remove_from_favourites));
        }
    }

    private void showNotify(boolean isGallery,File out) throws IOException {

        // nextInt(9991) gives 0 to 9990, so ids fall between 10 and 10000. A new save therefore
        // usually posts a separate notification instead of replacing the last one.
        int notificationId = new Random().nextInt(9991)+10;
        String contentTitle = getString(R.string.saved_to_game);
        if (isGallery){
            contentTitle = getString(R.string.saved_to_gallery);
        }
        NotificationChannel notificationChannel = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the builder's channel id is ignored on older
        // versions. The channel is requested on every call, but creating one that already exists
        // with this id does not add a second.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(CHANNEL_ID, "Skins chanel", importance);
            notificationChannel.setDescription("Skins chanel");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The same preview bitmap serves as both the large icon and the expanded picture.
        Bitmap prev = SkinUtils.getBitmapFromAssets(this,skin.preview);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setLargeIcon(prev)
                .setSmallIcon(R.drawable.ic_favorite)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(contentTitle)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(prev));

        PendingIntent pi = null;
        if (!isGallery){
            // Tapping the notification launches Minecraft
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The explicit component means a tap starts exactly that activity, rather than letting
            // the system choose one.
            intent.setComponent(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"));
            pi = PendingIntent.getActivity(this, 0, intent, 0);

        }
        else {
            // Tapping the notification opens the saved image
            Intent interViewIntent = new Intent(Intent.ACTION_VIEW);
            // getUriForFile needs a FileProvider declared with this authority whose paths cover
            // out. The read grant lets the viewing app open the content URI.
            interViewIntent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", out), "image/*");
            interViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pi = PendingIntent.getActivity(this,
                    0,
                    interViewIntent,0);
        }
        if (pi!=null){
            builder.setContentIntent(pi);
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
