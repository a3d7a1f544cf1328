/*
 * Keeps mouse state as KeyInput keeps the keyboard's: GLFW callbacks fill held buttons, press and
 * release edges and the cursor position. An edge is reported once, to its first reader, or
 * cleared by endFrame. Views test that the cursor is inside them before they read a down edge.
 */
package gameEngine.input;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LAST;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

public class MouseInput {
    private static MouseInput instance;
    private float x;
    private float y;
    private boolean buttonPressed[] = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];
    private boolean buttonDown[] = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];
    private boolean buttonUp[] = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];

    private MouseInput() {}

    public static MouseInput get() {
        if (MouseInput.instance == null) {
            MouseInput.instance = new MouseInput();
        }
        return MouseInput.instance;
    }

    public static void cursorPosCallback(long window, double x, double y) {
        get().x = (float) x;
        get().y = (float) y;
    }

    public static void mouseButtonCallback(long window, int button, int action, int mods) {
        if (button > GLFW_MOUSE_BUTTON_LAST || button < 0) {
            return;
        }
        MouseInput mouseInput = get();
        if (action == GLFW_PRESS) {
            if (!mouseInput.buttonPressed[button]) {
                mouseInput.buttonDown[button] = true;
            }
            mouseInput.buttonPressed[button] = true;
        } else if (action == GLFW_RELEASE) {
            mouseInput.buttonPressed[button] = false;
            mouseInput.buttonUp[button] = true;
        }
    }

    public static void endFrame() {
        for (int i = 0; i < get().buttonDown.length; i++) {
            get().buttonDown[i] = false;
            get().buttonUp[i] = false;
        }
    }

    protected static boolean isMouseButtonDown(int button) {
        boolean result = get().buttonDown[button];
        get().buttonDown[button] = false;
        return result;
    }

    protected static boolean isMouseButtonPressed(int button) {
        return get().buttonPressed[button];
    }

    protected static boolean isMouseButtonUp(int button) {
        boolean result = get().buttonUp[button];
        get().buttonUp[button] = false;
        return result;
    }

    public static float getX() {
        return get().x;
    }

    public static float getY() {
        return get().y;
    }
}
