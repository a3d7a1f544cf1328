/*
 * Static facade that forwards key and mouse queries to KeyInput and MouseInput, so game code can
 * reach their protected checks through one public entry point.
 */
package gameEngine.input;

import java.util.List;

public class Input {

    /**
     * The flag is consumed inside KeyInput, so only the first caller after a press sees true.
     */
    public static boolean GetKeyDown(int keyCode) {
        return KeyInput.isKeyDown(keyCode);
    }
    public static boolean GetKey(int keyCode) {
        return KeyInput.isKeyPressed(keyCode);
    }

    public static boolean GetKeyUp(int keyCode) {
        return KeyInput.isKeyUp(keyCode);
    }

    public static boolean GetMouseButtonDown(int mouseButton) {
        return MouseInput.isMouseButtonDown(mouseButton);
    }

    public static boolean GetMouseButton(int mouseButton) {
        return MouseInput.isMouseButtonPressed(mouseButton);
    }

    public static boolean GetMouseButtonUp(int mouseButton) {
        return MouseInput.isMouseButtonUp(mouseButton);
    }

    public static List<Integer> getPressedKeys(){
        return KeyInput.getPressedKeys();
    }
}
