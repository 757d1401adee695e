/*
 * Walks through a four-step QR exchange demo. Prev and next buttons move currentStep within 0..3,
 * and each move calls showStep, which updates the step labels, description and button visibility.
 * showStep then stops and hides the animations of every other step's QrDemoViewHolder and starts
 * the current one's, chosen by the holder's index.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;
import com.quadebex.view.DropAnimation;
import com.quadebex.view.SwingAnimation;

public class QrDemoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept within 0..steps.length - 1 by the bounds checks in onClick.
     */
    private int currentStep = 0;
    private QrDemoViewHolder[] steps;
    private TextView[] stepLabels;
    private TextView descriptionView;
    private View prevButton;
    private View nextButton;

    /**
     * Titles and descriptions are indexed by the same step loop as steps, so all three arrays must
     * have four entries.
     */
    private int[] stepTitles = { R.string.view_exchange_step_1,
            R.string.view_exchange_step_2, R.string.view_exchange_step_3 , R.string.view_exchange_step_4};

    private int[] stepDescriptions = {  R.string.view_exchange_desc_1,
            R.string.view_exchange_desc_2, R.string.view_exchange_desc_3, R.string.view_exchange_desc_4 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qr_demo);
        // Each holder's index equals its array position, and showStep picks the animation by that
        // index.
        steps = new QrDemoViewHolder[4];
        steps[0] = new QrDemoViewHolder(this, 0);
        steps[1] = new QrDemoViewHolder(this, 1);
        steps[2] = new QrDemoViewHolder(this, 2);
        steps[3] = new QrDemoViewHolder(this, 3);
    

        stepLabels = new TextView[] { (TextView) findViewById(R.id.step1),
                (TextView) findViewById(R.id.step2), (TextView) findViewById(R.id.step3),
                (TextView) findViewById(R.id.step4)};
        descriptionView = (TextView) findViewById(R.id.current_description);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        // Called before the listeners are set so the screen opens on step 0 with the previous
        // button hidden.
        showStep();
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == prevButton) {
            // At either end the step does not change, but showStep still runs and restarts the
            // current step's animation.
            if (currentStep > 0) {
                currentStep--;
            }
            showStep();
        } else if (v == nextButton) {
            if (currentStep < steps.length - 1) {
                currentStep++;
            }
            showStep();
        }
    }

    private void showStep() {
        for (int step = 0; step < steps.length; step++) {
            stepLabels[step].setText(stepTitles[step]);
            // Labels up to and including the current step are black, later ones grey; at step 2,
            // labels 0 to 2 are black and 3 is grey.
            if (step <= currentStep) {
                stepLabels[step].setTextColor(getResources().getColor(R.color.common_black));
            } else {
                stepLabels[step].setTextColor(getResources().getColor(R.color.common_grey));
            }
        }
        descriptionView.setText(stepDescriptions[currentStep]);

        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the buttons' space, so the layout does not shift between steps.
        if (currentStep == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else if (currentStep == steps.length - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        try {
            // Reset every step that is not the current one
            for (int step = 0; step < steps.length; step++) {
                if (step != currentStep) {
                    QrDemoViewHolder demo = steps[step];
                    demo.person1.clearAnimation();
                    demo.person2.clearAnimation();
                    demo.scanLayout.clearAnimation();
                    
                    demo.person1.setVisibility(View.GONE);
                    demo.person2.setVisibility(View.GONE);
                    demo.scanLayout.setVisibility(View.GONE);
                    
                    TextView toast = (TextView) demo.person1.findViewById(R.id.toast);
                    toast.setVisibility(View.GONE);
                }
            }
            QrDemoViewHolder demo = steps[currentStep];
            // Step 0 slides both people up from 100 dp to 20 dp over one second, and fill-after
            // keeps them at 20 dp.
            if (demo.index == 0) {
                demo.person1.setVisibility(View.VISIBLE);
                demo.person2.setVisibility(View.VISIBLE);
                demo.scanLayout.setVisibility(View.GONE);
                
                TranslateAnimation scanAnimation1 = new TranslateAnimation(0, 0,
                        DensityUtil.dpToPx(demo.activity, 100), DensityUtil.dpToPx(demo.activity, 20));
                TranslateAnimation scanAnimation2 = new TranslateAnimation(0, 0,
                        DensityUtil.dpToPx(demo.activity, 100), DensityUtil.dpToPx(demo.activity, 20));
                scanAnimation1.setFillEnabled(true);
                scanAnimation1.setFillAfter(true);
                scanAnimation2.setFillEnabled(true);
                scanAnimation2.setFillAfter(true);
                scanAnimation1.setDuration(1000);
                scanAnimation2.setDuration(1000);
                demo.person1.startAnimation(scanAnimation1);
                demo.person2.startAnimation(scanAnimation2);
                
            } else if (demo.index == 1) {
                demo.person1.setVisibility(View.VISIBLE);
                demo.person2.setVisibility(View.VISIBLE);
                demo.scanLayout.setVisibility(View.GONE);
                
                // Step 1 holds person1 at 20 dp while person2 runs a DropAnimation built with -30
                // dp, 20 dp, 10 dp and 500, both lasting 500 ms.
                TranslateAnimation scanAnimation1 = new TranslateAnimation(0, 0,
                        DensityUtil.dpToPx(demo.activity, 20), DensityUtil.dpToPx(demo.activity, 20));
                TranslateAnimation scanAnimation2 = new DropAnimation(demo.person2, 0,
                        -DensityUtil.dpToPx(demo.activity, 30), DensityUtil.dpToPx(demo.activity, 20),
                        DensityUtil.dpToPx(demo.activity, 10), 500);
                scanAnimation1.setFillEnabled(true);
                scanAnimation1.setFillAfter(true);
                scanAnimation2.setFillEnabled(true);
                scanAnimation2.setFillAfter(true);
                scanAnimation1.setDuration(500);
                scanAnimation2.setDuration(500);
                demo.person1.startAnimation(scanAnimation1);
                demo.person2.startAnimation(scanAnimation2);
            } else if (demo.index == 2) {
                demo.person1.setVisibility(View.VISIBLE);
                demo.person2.setVisibility(View.VISIBLE);
                demo.scanLayout.setVisibility(View.GONE);
                // Each offset moves a view's centre to the screen's horizontal centre: on a 1080
                // px screen with a 200 px view at x 100, the offset is 540 - 100 - 100 = 340.
                int halfScreenWidth = DensityUtil.getScreenWidth(demo.activity) / 2;
                int[] copyAddress1Xy = new int[2];
                int[] copyAddress2Xy = new int[2];
                demo.person1.getLocationOnScreen(copyAddress1Xy);
                demo.person2.getLocationOnScreen(copyAddress2Xy);
                int offset1 = halfScreenWidth - copyAddress1Xy[0] - demo.person1.getWidth() / 2;
                int offset2 = halfScreenWidth - copyAddress2Xy[0] - demo.person2.getWidth() / 2;
                
                TranslateAnimation scanAnimation1 = new TranslateAnimation(0, offset1,
                        DensityUtil.dpToPx(demo.activity, 20), DensityUtil.dpToPx(demo.activity, 20));
                // scanLayout starts at -30 dp, 10 dp and ends at person2's offset and 0, taking
                // over person2's place after person2 is hidden.
                TranslateAnimation scanAnimation2 = new TranslateAnimation(-DensityUtil.dpToPx(demo.activity, 30), offset2,
                        DensityUtil.dpToPx(demo.activity, 10), 0);
                scanAnimation1.setFillEnabled(true);
                scanAnimation1.setFillAfter(true);
                scanAnimation2.setFillEnabled(true);
                scanAnimation2.setFillAfter(true);
                
                scanAnimation1.setDuration(1000);
                scanAnimation2.setDuration(1000);
                // person2 is hidden only after its screen position has been measured for offset2.
                demo.person2.setVisibility(View.GONE);
                demo.scanLayout.setVisibility(View.VISIBLE);
                demo.person1.startAnimation(scanAnimation1);
                demo.scanLayout.startAnimation(scanAnimation2);
            }  else if (demo.index == 3) {
                demo.person1.setVisibility(View.VISIBLE);
                demo.person2.setVisibility(View.GONE);
                demo.scanLayout.setVisibility(View.VISIBLE);
                int halfScreenWidth = DensityUtil.getScreenWidth(demo.activity) / 2;
                int[] copyAddress1Xy = new int[2];
                int[] copyAddress2Xy = new int[2];
                demo.person1.getLocationOnScreen(copyAddress1Xy);
                demo.person2.getLocationOnScreen(copyAddress2Xy);
                int offset1 = halfScreenWidth - copyAddress1Xy[0] - demo.person1.getWidth() / 2;
                int offset2 = halfScreenWidth - copyAddress2Xy[0] - demo.person2.getWidth() / 2;
                
                // Step 3 keeps person1 centred at 20 dp under a 2.5 s SwingAnimation, while
                // scanLayout drops from 0 to 340 dp at person2's offset in one second.
                TranslateAnimation scanAnimation1 = new SwingAnimation(demo.person1, offset1, offset1,
                        DensityUtil.dpToPx(demo.activity, 20), DensityUtil.dpToPx(demo.activity, 20));
                TranslateAnimation scanAnimation2 = new TranslateAnimation(offset2, offset2,
                        0, DensityUtil.dpToPx(demo.activity, 340));
                scanAnimation1.setFillEnabled(true);
                scanAnimation1.setFillAfter(true);
                scanAnimation2.setFillEnabled(true);
                scanAnimation2.setFillAfter(true);
                
                scanAnimation1.setDuration(2500);
                scanAnimation2.setDuration(1000);
                demo.person1.startAnimation(scanAnimation1);
                demo.scanLayout.startAnimation(scanAnimation2);
            } 
        } catch (Exception e) {
            // Any exception while resetting or animating is caught and printed, so showStep
            // returns normally.
            e.printStackTrace();
        }
    }
}
