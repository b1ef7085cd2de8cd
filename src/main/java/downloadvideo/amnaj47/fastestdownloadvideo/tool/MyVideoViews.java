/*
 * Plays a video full screen from the path passed in the Videopath extra, with a MediaController
 * attached to the VideoView. A touch while the controller is hidden shows the rotate button for 3
 * seconds, and that button flips the requested orientation between portrait and landscape. A
 * playback error closes the screen 2.5 seconds later.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import downloadvideo.amnaj47.fastestdownloadvideo.R;

public class MyVideoViews extends Activity {

    MediaController mediaController;
    ImageView rotate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_views);

        //fullscreen view
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Declared final so the anonymous listeners below can use it.
        final VideoView videoView =  findViewById(R.id.videoView);
         rotate = findViewById(R.id.rotate);
        rotate.setVisibility(View.GONE);
         Intent intent = getIntent();
        // With no extras, or no Videopath key, nothing is loaded, but the controller below is
        // still attached.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("Videopath")) {
                String videopath = intent.getStringExtra("Videopath");
                videoView.setVideoPath(videopath);
                videoView.start();
            }

        }


        mediaController= new MediaController(this);
        mediaController.setMediaPlayer(videoView);
        mediaController.setEnabled(true);
        mediaController.show();
        videoView.setMediaController(mediaController);



        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The check sees the controller's state before VideoView handles this touch, so
                // the button appears when the controls were hidden and is hidden when they were
                // showing.
                if (!mediaController.isShowing()) {

                    rotate.setVisibility(View.VISIBLE);
                    // Each touch posts its own hide, so after several touches the button
                    // disappears 3 s after the first of them.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotate.setVisibility(View.GONE);
                        }
                    }, 3000);



                }else {
                    rotate.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed, so VideoView still handles it and
                // toggles its controller.
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {


                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2500);

                // Returning false leaves VideoView's own error handling in place before the
                // delayed finish closes the screen.
                return false;
            }
        });


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap toggles between portrait and landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });


    }
}
