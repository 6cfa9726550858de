/*
 * Shows the splash layout for a fixed delay, then opens MainActivity and finishes. The wait runs
 * on a separate thread that sleeps for getSplashDelay milliseconds. onDestroy interrupts that
 * thread, so the jump only happens while the splash is alive, and the back key is ignored during
 * the wait.
 */
package com.evlalor.sticker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evlalor.editor.decorate.common.StartupTask;
import com.evlalor.editor.decorate.common.StartupTasks;
import com.evlalor.sticker.R;

import java.util.Arrays;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
  public static List<Class> activityClasses = Arrays.asList(MainActivity.class);

  public static List<StartupTask> startupTasks = Arrays.asList(
      StartupTasks.DEFAULT
  );

  /**
   * Kept so onDestroy can interrupt the sleep.
   */
  public Thread gotoMainThread;

  /**
   * Delay in milliseconds: 3000 is three seconds before MainActivity opens.
   */
  public static int getSplashDelay() {
    return 3000;
  }

  @Override 
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    Runnable gotoMain = new Runnable() {
      public void run() {

        try {
          Thread.sleep(getSplashDelay());
          Intent intent = new Intent(SplashActivity.this, MainActivity.class);
          SplashActivity.this.startActivity(intent);
          // 0 for both animations suppresses the default transition.
          SplashActivity.this.overridePendingTransition(0, 0);
          SplashActivity.this.finish();
        } catch (InterruptedException e) {
          // An interrupt during the sleep lands here, so nothing is started or finished.
          e.printStackTrace();
        }
      }
    };
    gotoMainThread = new Thread(gotoMain);
    gotoMainThread.start();
  }

  /**
   * Interrupts the sleep, so a splash destroyed early (left, or recreated on rotation) does not
   * open MainActivity.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    gotoMainThread.interrupt();
  }

  /**
   * The empty override stops a back press from closing the splash before the delay ends.
   */
  @Override
  public void onBackPressed() {
  }
}
