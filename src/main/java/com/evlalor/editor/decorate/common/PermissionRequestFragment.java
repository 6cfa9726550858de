package com.evlalor.editor.decorate.common;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment without a view that asks for permissions and hands the answer to a
 * {@link PermissionCallback}, then removes itself. A refusal is told with a toast first.
 */
public class PermissionRequestFragment extends Fragment {
    public static final int REQUEST_CODE = 1;

    public PermissionCallback callback;
    public int deniedRes;

    public static void request(FragmentActivity activity, int deniedRes, PermissionCallback callback,
                               String[] permissions) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.callback = callback;
        fragment.deniedRes = deniedRes;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            Toast.makeText(requireContext(), deniedRes, Toast.LENGTH_SHORT).show();
            callback.onDenied();
        }
    }
}
