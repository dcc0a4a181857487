/*
 * Gates SkinActivity's two save operations behind the WRITE_EXTERNAL_STORAGE permission. Each
 * WithPermissionCheck method runs the save at once if the permission is already held. Otherwise it
 * either gives the activity a PermissionRequest so a rationale can be shown first, or asks the
 * system directly. Each request carries a code that tells the two saves apart. When the system
 * answers, onRequestPermissionsResult maps the code back to its save, or to the never-ask or
 * denied message.
 */
package ua.teldetec.horrorskin1;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// Runs SkinActivity's save methods once the storage write permission has been granted.

final class SkinActivityPermissionsDispatcher {
	private static final String[] PERMISSION_SAVETOGALLERY = new String[] {
		"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	private static final String[] PERMISSION_SAVETOGAME = new String[] {
		"android.permission.WRITE_EXTERNAL_STORAGE"
	};

	/**
	 * Both arrays name the same permission, so these codes alone decide which save
	 * onRequestPermissionsResult runs after a grant.
	 */
	private static final int REQUEST_SAVETOGALLERY = 0;
	private static final int REQUEST_SAVETOGAME = 1;

	private SkinActivityPermissionsDispatcher() {
	}

	static void saveToGameWithPermissionCheck(SkinActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOGAME)) {
			target.saveToGame();
		} else {
			// A true result means the user refused earlier without choosing never-ask. The
			// activity then shows its rationale and later calls proceed or cancel on the request
			// object.
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGAME)) {
				target.showRationaleForWriting(new SkinActivitySaveToGamePermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGAME, REQUEST_SAVETOGAME);
			}
		}
	}

	static void saveToGalleryWithPermissionCheck(SkinActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOGALLERY)) {
			target.saveToGallery();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
				target.showRationaleForWriting(new SkinActivitySaveToGalleryPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
			}
		}
	}

	static void onRequestPermissionsResult(SkinActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_SAVETOGALLERY:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.saveToGallery();
				} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
					target.showNeverAskForWriting();
				} else {
					target.showDeniedForWriting();
				}
				break;
			case REQUEST_SAVETOGAME:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.saveToGame();
				} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGAME)) {
					target.showNeverAskForWriting();
				} else {
					target.showDeniedForWriting();
				}
			default:
				break;
		}
	}

	private static final class SkinActivitySaveToGalleryPermissionRequest implements PermissionRequest {
		/**
		 * The activity is held weakly so a pending rationale does not keep it alive. If it is gone
		 * when proceed or cancel runs, the call does nothing.
		 */
		private final WeakReference<SkinActivity> weakTarget;

		private SkinActivitySaveToGalleryPermissionRequest(SkinActivity target) {
			this.weakTarget = new WeakReference<SkinActivity>(target);
		}

		@Override
		public void proceed() {
			SkinActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
		}

		@Override
		public void cancel() {
			SkinActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedForWriting();
		}
	}

	private static final class SkinActivitySaveToGamePermissionRequest implements PermissionRequest {
		private final WeakReference<SkinActivity> weakTarget;

		private SkinActivitySaveToGamePermissionRequest(SkinActivity target) {
			this.weakTarget = new WeakReference<SkinActivity>(target);
		}

		@Override
		public void proceed() {
			SkinActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGAME, REQUEST_SAVETOGAME);
		}

		@Override
		public void cancel() {
			SkinActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedForWriting();
		}
	}
}
