/*
 * Drives the real window in tests: frames, mouse and keys through the GLFW callbacks that Window
 * registers, pixels read back from the shown frame, and an editor emptied down to its camera box.
 */
package gameEngine;

import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

import gameEngine.entites.EditorEntity;
import gameEngine.input.KeyInput;
import gameEngine.input.MouseInput;
import gameEngine.scenes.EditorScene;
import gameEngine.views.Window;

import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

final class EditorDriver {
    private EditorDriver() {}

    static EditorScene editor() {
        if (Window.getInstance().getScene() == null) {
            Window.getInstance().init();
        }
        Window.changeScene(0);
        EditorScene scene = (EditorScene) Window.getInstance().getScene();
        scene.editorEntities.keySet().removeIf(id -> !id.equals("0"));
        scene.getCamera().transform.setPosition(0, 0, 0);
        scene.setClickedEntity(null);
        frames(2);
        return scene;
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            Window.getInstance().frame();
        }
    }

    static void framesUntil(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            frames(1);
        }
    }

    static void mouse(float x, float y) {
        MouseInput.cursorPosCallback(0, x, y);
        frames(1);
    }

    static void button(int button, boolean down) {
        MouseInput.mouseButtonCallback(0, button, down ? GLFW_PRESS : GLFW_RELEASE, 0);
        frames(1);
    }

    static void drag(int button, float fromX, float fromY, float toX, float toY) {
        mouse(fromX, fromY);
        button(button, true);
        mouse((fromX + toX) / 2, (fromY + toY) / 2);
        mouse(toX, toY);
        button(button, false);
    }

    static void click(float x, float y) {
        drag(0, x, y, x, y);
    }

    static void hold(int key, int frames) {
        KeyInput.keyCallback(0, key, 0, GLFW_PRESS, 0);
        frames(frames);
        KeyInput.keyCallback(0, key, 0, GLFW_RELEASE, 0);
        frames(1);
    }

    static void type(int... keys) {
        for (int key : keys) {
            hold(key, 1);
        }
    }

    /** The editor entity that the last add made. */
    static EditorEntity newest(EditorScene scene) {
        return scene.editorEntities.get(Integer.toString(scene.editorEntities.size() - 1));
    }

    /** Red, green and blue of a pixel of the scene drawn once more, x and y from the top left. */
    static int[] pixel(int x, int y) {
        return darkest(x, y, 1, 1, () -> Window.getInstance().getScene().update(0));
    }

    /** The darkest pixel that draw leaves in the w by h block at x, y. */
    static int[] darkest(int x, int y, int w, int h, Runnable draw) {
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        draw.run();
        ByteBuffer rgb = BufferUtils.createByteBuffer(3 * w * h);
        GL11.glReadBuffer(GL11.GL_BACK);
        GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1); // rows of 3 * w bytes, as rgb is sized
        GL11.glReadPixels(x, Window.getInstance().height - y - h, w, h, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, rgb);
        int[] darkest = { 255, 255, 255 };
        for (int i = 0; i < w * h; i++) {
            int[] next = { rgb.get(3 * i) & 0xff, rgb.get(3 * i + 1) & 0xff, rgb.get(3 * i + 2) & 0xff };
            if (next[0] + next[1] + next[2] < darkest[0] + darkest[1] + darkest[2]) {
                darkest = next;
            }
        }
        return darkest;
    }
}
