/*
 * Keeps keyboard state in three arrays indexed by key code, filled by a GLFW key callback:
 * keyPressed records held keys, while keyDown and keyUp mark press and release edges. Edge flags
 * are cleared either by endFrame or by the first isKeyDown or isKeyUp call that reads them, so
 * each edge is reported once. All access goes through a lazily created singleton.
 */
package gameEngine.input;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_LAST;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

import java.util.ArrayList;
import java.util.List;

public class KeyInput {
    private static KeyInput instance;
    /**
     * GLFW_KEY_LAST + 1 slots cover codes 0 to GLFW_KEY_LAST (348), and every accessor rejects
     * codes outside that range rather than indexing.
     */
    private boolean keyPressed[] = new boolean[GLFW_KEY_LAST + 1];
    private boolean keyDown[] = new boolean[GLFW_KEY_LAST + 1];
    private boolean keyUp[] = new boolean[GLFW_KEY_LAST + 1];

    private KeyInput() {}

    public static KeyInput get() {
        if (KeyInput.instance == null) {
            KeyInput.instance = new KeyInput();
        }
        return KeyInput.instance;
    }

    public static void keyCallback(long window, int key, int scancode, int action, int mods) {
        // GLFW reports unknown keys with a negative code, so they are dropped here.
        if (key > GLFW_KEY_LAST || key < 0){
            return;
        }
        KeyInput keyInput = get();

        if (action == GLFW_PRESS) {
            // A repeated PRESS while the key is held skips this, and GLFW_REPEAT actions match
            // neither branch, so keyDown marks only the transition from up.
            if (!keyInput.keyPressed[key]){
                keyInput.keyDown[key] = true;
            }
            keyInput.keyPressed[key] = true;
        } else if (action == GLFW_RELEASE) {
            keyInput.keyPressed[key] = false;
            keyInput.keyUp[key] = true;
        }
    }

    /**
     * Clears only the edge flags; keyPressed persists across frames until a RELEASE arrives.
     */
    public static void endFrame() {
        for (int i = 0; i < get().keyDown.length; i++) {
            get().keyDown[i] = false;
            get().keyUp[i] = false;
        }
    }

    protected static boolean isKeyDown(int keyCode) {
        if (keyCode > GLFW_KEY_LAST || keyCode < 0){
            return false;
        }else {
            boolean result = get().keyDown[keyCode];
            get().keyDown[keyCode] = false;
            return result;
        }
    }

    protected static boolean isKeyPressed(int keyCode) {
        if (keyCode > GLFW_KEY_LAST || keyCode < 0){
            return false;
        }else {
            return get().keyPressed[keyCode];
        }
    }

    protected static boolean isKeyUp(int keyCode) {
        if (keyCode > GLFW_KEY_LAST || keyCode < 0){
            return false;
        }else {
            boolean result = get().keyUp[keyCode];
            get().keyUp[keyCode] = false;
            return result;
        }
    }

    public static List<Integer> getPressedKeys() {
        // Collects the codes of all keys currently held down.
        List<Integer> pressedKeys = new ArrayList<>();
        for (int i = 0; i < get().keyPressed.length; i++) {
            if (get().keyPressed[i]) {
                pressedKeys.add(i);
            }
        }
        return pressedKeys;
    }
}
