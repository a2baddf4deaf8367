/*
 * Label whose icon steps through three images loaded from resources. Each call to advanceFrame
 * moves to the next image, but only once more than 500 ms have passed since the previous step.
 */
package unnamed;

import java.io.IOException;

public final class AnimatedImageItem extends Label {

    private Image[] frames;
    private int frameIndex;
    private long lastFrameTime;

    public AnimatedImageItem(String s) {
        super(s);
        frameIndex = 0;
        lastFrameTime = 0L;
        try {
            frames = new Image[3];
            frames[0] = Image.createImage("/anim1.png");
            frames[1] = Image.createImage("/anim2.png");
            frames[2] = Image.createImage("/anim3.png");
            setIcon(frames[0]);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Always returns true. lastFrameTime starts at 0, so the first call steps at once, from frame
     * 0 to frame 1; after index 2 the index wraps back to 0.
     */
    public final boolean advanceFrame() {
        long now = System.currentTimeMillis();
        if (now - lastFrameTime > 500L) {
            frameIndex++;
            if (frameIndex > 2) {
                frameIndex = 0;
            }
            setIcon(frames[frameIndex]);
            lastFrameTime = now;
        }
        return true;
    }
}
