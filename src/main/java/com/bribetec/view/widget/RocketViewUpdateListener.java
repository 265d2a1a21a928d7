/*
 * Sets the rocket image's pressed state and background alpha from the animated offset, compared
 * with negative fractions of flightDistance.
 */
package com.bribetec.view.widget;

import android.animation.ValueAnimator;

class RocketViewUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final RocketView rocket;

    RocketViewUpdateListener(RocketView rocket)
    {
        this.rocket = rocket;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) (animation.getAnimatedValue());
        // Example with flightDistance 400: a value of -300 is below -200, giving alpha
        // 255*(1-0.75), cast to 63. A value of -150 stays pressed at full alpha. A value of -50
        // reaches the last branch and is released.
        if (value < -rocket.flightDistance / 2.0F ) {
            rocket.rocketImage.setPressed(true);
            rocket.rocketImage.getBackground().setAlpha((int) (255*(1 - (float) -value / rocket.flightDistance)));
        } else if (value <= -rocket.flightDistance / 4.0F && value > -rocket.flightDistance){
            rocket.rocketImage.setPressed(true);
            rocket.rocketImage.getBackground().setAlpha(255);
        } else {
            rocket.rocketImage.setPressed(false);
            rocket.rocketImage.getBackground().setAlpha(255);
        }
    }
}
