// Stand-in for the unserved library com.labo.kaji:fragmentanimations 0.1.x: only the members this app calls.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view by its own size in the given direction: entering, it arrives from the opposite
 * side; leaving, it goes out towards the direction.
 */
public class MoveAnimation extends Animation {

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private float fromX;
    private float fromY;
    private float toX;
    private float toY;

    private MoveAnimation(int direction, boolean enter, long duration) {
        this.direction = direction;
        this.enter = enter;
        setDuration(duration);
    }

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        return new MoveAnimation(direction, enter, duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case UP:
                dy = -height;
                break;
            case DOWN:
                dy = height;
                break;
            case LEFT:
                dx = -width;
                break;
            case RIGHT:
                dx = width;
                break;
            default:
                break;
        }
        if (enter) {
            fromX = -dx;
            fromY = -dy;
            toX = 0;
            toY = 0;
        } else {
            fromX = 0;
            fromY = 0;
            toX = dx;
            toY = dy;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float x = fromX + (toX - fromX) * interpolatedTime;
        float y = fromY + (toY - fromY) * interpolatedTime;
        t.getMatrix().setTranslate(x, y);
    }
}
