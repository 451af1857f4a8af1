/*
 * Builds tween animations for views from Android's animation classes. Small factory methods each
 * return one rotate, alpha, scale or translate animation with a given duration. The other methods
 * combine these in AnimationSets and then attach, start or return them. openAnimation and
 * closeAnimation are a pair: they move the ImageView children of a RelativeLayout out from, and
 * back to, a centre button with staggered start times, and closeAnimation also hides the layout
 * once a child's set ends. Every call builds new animation objects, so nothing is shared between
 * calls.
 */
package com.calvivex.ugg.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class KJAnimations {

    /**
     * Pivots at half the view's own width and height, so the view spins about its centre;
     * fillAfter keeps the final angle drawn after the animation ends.
     */
    public static Animation getRotateAnimation(float from, float to, long durationMillis) {
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation getAlphaAnimation(float from, float to, long durationMillis) {
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(durationMillis);
        alpha.setFillAfter(true);
        return alpha;
    }

    /**
     * Grows from normal size to 1.5 times about the view's centre; without fillAfter the view is
     * drawn at normal size again once it ends.
     */
    public static Animation getScaleAnimation(long durationMillis) {
        Animation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(durationMillis);
        return scale;
    }

    public static Animation getScaleAnimation(float size, long durationMillis) {
        Animation scale = new ScaleAnimation(1.0f, size, 1.0f, size, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(durationMillis);
        return scale;
    }

    /**
     * The four-float TranslateAnimation constructor treats the values as absolute pixel offsets
     * from the view's laid-out position; fillAfter keeps the end offset drawn, though the layout
     * position itself never moves.
     */
    public static Animation getTranslateAnimation(float x0, float x1, float y0, float y1, long durationMillis) {
        TranslateAnimation translateAnimation = new TranslateAnimation(x0, x1, y0, y1);
        translateAnimation.setDuration(durationMillis);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Slides the view up into place from one measured height below while its alpha rises from 0.8
     * to 1, both over 600 ms; setAnimation only attaches the set rather than starting it at once.
     */
    public static void openLoginAnim(View v) {
        AnimationSet animationSet = new AnimationSet(true);

        // Zero specs are MeasureSpec.UNSPECIFIED, so the view reports its natural height even
        // before layout; that height becomes the starting y offset.
        v.measure(0, 0);

        TranslateAnimation translateAnimation = (TranslateAnimation) getTranslateAnimation(0, 0, v.getMeasuredHeight(), 0f, 600L);
        Animation alphaAnimation = getAlphaAnimation(0.8f, 1.0f, 600L);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        v.setAnimation(animationSet);
    }

    /**
     * Wraps the scale in a set that shares one interpolator; with no fillAfter the view is drawn
     * at normal size again when it ends.
     */
    public static Animation clickAnimation(float size, long durationMillis) {
        AnimationSet set = new AnimationSet(true);
        Animation scale = getScaleAnimation(size, durationMillis);
        set.addAnimation(scale);
        set.setDuration(durationMillis);
        return set;
    }


    public static Animation clickAnimation(long durationMillis) {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = getAlphaAnimation(1f, 0.3f, durationMillis);
        Animation scale = getScaleAnimation(durationMillis);
        set.addAnimation(alpha);
        set.addAnimation(scale);

        set.setDuration(durationMillis);
        return set;
    }

    public static void shakeCurtain(View view) {
        // Passing false lets each step keep its own interpolator, so the set only coordinates
        // timing.
        AnimationSet animationSet = new AnimationSet(false);
        Animation a1 = getTranslateAnimation(0, 0, 0, -200, 110L);
        Animation a2 = getTranslateAnimation(0, 0, -200, 0, 80L);

        Animation a3 = getTranslateAnimation(0, 0, 0, -50, 25L);
        Animation a4 = getTranslateAnimation(0, 0, -50, 0, 25L);

        // Offsets count from the set's start, so the steps run at 20–130 ms, 230–310 ms, 360–385
        // ms and 400–425 ms; no two overlap and the whole shake lasts 425 ms.
        a1.setStartOffset(20);
        a2.setStartOffset(230);
        a3.setStartOffset(360);
        a4.setStartOffset(400);

        animationSet.addAnimation(a1);
        animationSet.addAnimation(a2);
        animationSet.addAnimation(a3);
        animationSet.addAnimation(a4);

        view.startAnimation(animationSet);
    }

    public static void clickCurtain(View view) {
        // Same four-step timing as shakeCurtain, with smaller offsets of 50 and 25 pixels.
        AnimationSet animationSet = new AnimationSet(false);
        Animation a1 = getTranslateAnimation(0, 0, 0, -50, 110L);
        Animation a2 = getTranslateAnimation(0, 0, -50, 0, 80L);

        Animation a3 = getTranslateAnimation(0, 0, 0, -25, 25L);
        Animation a4 = getTranslateAnimation(0, 0, -25, 0, 25L);

        a1.setStartOffset(20);
        a2.setStartOffset(230);
        a3.setStartOffset(360);
        a4.setStartOffset(400);

        animationSet.addAnimation(a1);
        animationSet.addAnimation(a2);
        animationSet.addAnimation(a3);
        animationSet.addAnimation(a4);

        view.startAnimation(animationSet);
    }


    /**
     * Fans the ImageView children out from the centre button, each over durationMillis.
     * Non-ImageView children are skipped.
     */
    public static void openAnimation(final RelativeLayout relativeLayout,
                                     ImageView imageViewCentreButton, long durationMillis) {
        // Add Rotate Animation to Each Children
        relativeLayout.setVisibility(View.VISIBLE);
        // Starts at index 1, so the first child is never animated, and only ImageView children are
        // handled.
        for (int i = 1; i < relativeLayout.getChildCount(); i++) {

            if (relativeLayout.getChildAt(i) instanceof ImageView) {

                ImageView imv = (ImageView) relativeLayout.getChildAt(i);
                AnimationSet set = new AnimationSet(true);

                Animation rotate = getRotateAnimation(-360, 0, durationMillis);


                Animation alpha = getAlphaAnimation(0.5f, 1, durationMillis);

                // Horizontal gap from child to button, taken from the last layout pass; for
                // example, button left 300 and child left 100 give a = 200, so the child starts
                // drawn 200 px right and slides back to 0.
                float a = imageViewCentreButton.getLeft()
                        - imv.getLeft();

                // Move from the centre button back to the child's own position
                Animation translate = getTranslateAnimation(a, 0,
                        imageViewCentreButton.getTop() - imv.getTop(), 0, durationMillis);

                set.addAnimation(rotate);
                set.addAnimation(alpha);
                set.addAnimation(translate);
                set.setFillAfter(true);
                set.setDuration(durationMillis);
                // Staggers children by index with integer division: five children give 25, 50, 75
                // and 100 ms. The divisor is at least 1 because the loop only runs when there are
                // two or more children.
                set.setStartOffset(i * 100 / (-1 + relativeLayout.getChildCount()));
                // The shared interpolator makes the rotation, fade and movement all overshoot the
                // end slightly and settle together.
                set.setInterpolator(new OvershootInterpolator(1));
                imv.startAnimation(set);

            }
        }

    }

    public static void closeAnimation(final RelativeLayout relativeLayout,
                                      ImageView imageViewCentreButton, long durationMillis) {
        // Add Rotate Animation to Each Children
        for (int i = 1; i < relativeLayout.getChildCount(); i++) {

            if (relativeLayout.getChildAt(i) instanceof ImageView) {
                ImageView imv = (ImageView) relativeLayout.getChildAt(i);
                AnimationSet set = new AnimationSet(true);

                Animation rotate = getRotateAnimation(0, -360, durationMillis);


                Animation alpha = getAlphaAnimation(1, 0.5f, durationMillis);


                float a = imageViewCentreButton.getLeft()
                        - imv.getLeft();

                // Move from the child's own position to the centre button
                Animation translate = getTranslateAnimation(0, a,
                        0, imageViewCentreButton.getTop() - imv.getTop(), durationMillis);
                set.addAnimation(rotate);
                set.addAnimation(alpha);
                set.addAnimation(translate);
                set.setFillAfter(true);
                set.setDuration(durationMillis);

                // Reversed stagger: five children give 100, 75, 50 and 25 ms, so the last
                // ImageView leaves first.
                set.setStartOffset(((relativeLayout.getChildCount() - i) * 100)
                        / (-1 + relativeLayout.getChildCount()));

                set.setInterpolator(new AnticipateInterpolator(1));

                // Every child's set gets this listener, so the layout goes GONE when the first set
                // ends, which is the one with the smallest offset; with no ImageView after index 0
                // it stays visible.
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        relativeLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imv.startAnimation(set);

            }
        }
    }

}
