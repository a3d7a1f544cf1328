/*
 * A box with a label. When the left button goes down inside the box, its listeners run once.
 */
package gameEngine.views;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT;

import gameEngine.input.Input;

import java.util.ArrayList;
import java.util.List;

public class Button implements IUpdatable {
    private final Sprite box;
    private final Text label;
    private final List<Runnable> listeners = new ArrayList<>();

    public Button(float x, float y, float scaleX, float scaleY, String label) {
        this.box = new Sprite("GameEngine/resources/Button.png", x, y, scaleX, scaleY);
        this.label = new Text(x, y, label, 16);
        // The label starts at the box's corner and is then moved so its middle matches the box's
        // displayed size, which the Sprite constructor already computed.
        this.label.centerIn(box);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void update() {
        box.update();
        label.update();
        // The cursor test comes first, so && skips reading the down edge when the cursor is
        // outside, leaving that once-only edge for another view.
        if (box.isMouseOver() && Input.GetMouseButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
            // Listeners run in the order they were added; a listener must not add or clear
            // listeners, since changing the list during this loop makes ArrayList's iterator throw
            // ConcurrentModificationException.
            for (Runnable listener : listeners) {
                listener.run();
            }
        }
    }
}
