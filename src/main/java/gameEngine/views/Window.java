/*
 * The program's one window, made lazily like KeyInput. run() opens a 1280x720 GLFW window with an
 * OpenGL context whose projection is in pixels from the top-left corner, builds the editor and
 * draws a frame until the window is closed. changeScene switches between the editor and a game
 * built from it.
 */
package gameEngine.views;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

import gameEngine.Time;
import gameEngine.input.KeyInput;
import gameEngine.input.MouseInput;
import gameEngine.scenes.EditorScene;
import gameEngine.scenes.GameScene;
import gameEngine.scenes.Scene;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public class Window {
    private static Window instance;
    private static EditorScene editorScene;
    private static Scene currentScene;

    public int width = 1280;
    public int height = 720;
    private long glfwWindow;

    private Window() {}

    public static Window getInstance() {
        if (Window.instance == null) {
            Window.instance = new Window();
        }
        return Window.instance;
    }

    public Scene getScene() {
        return currentScene;
    }

    /**
     * 0 returns to the editor as the user left it; 1 builds a new game from its entities.
     */
    public static void changeScene(int scene) {
        if (scene == 0) {
            currentScene = editorScene;
        } else if (scene == 1) {
            currentScene = new GameScene(editorScene.editorEntities);
        }
    }

    public void run() {
        init();
        while (!glfwWindowShouldClose(glfwWindow)) {
            frame();
        }
        glfwDestroyWindow(glfwWindow);
        glfwTerminate();
    }

    public void init() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) {
            throw new IllegalStateException("Unable to initialize GLFW");
        }
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        glfwWindow = glfwCreateWindow(width, height, "Game Engine", 0, 0);
        if (glfwWindow == 0) {
            throw new IllegalStateException("Failed to create the GLFW window");
        }
        glfwSetKeyCallback(glfwWindow, KeyInput::keyCallback);
        glfwSetMouseButtonCallback(glfwWindow, MouseInput::mouseButtonCallback);
        glfwSetCursorPosCallback(glfwWindow, MouseInput::cursorPosCallback);
        glfwMakeContextCurrent(glfwWindow);
        glfwSwapInterval(1);
        glfwShowWindow(glfwWindow);

        GL.createCapabilities();
        glMatrixMode(GL_PROJECTION);
        glOrtho(0, width, height, 0, -10000, 10000);
        glMatrixMode(GL_MODELVIEW);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        editorScene = new EditorScene(width, height);
        currentScene = editorScene;
    }

    public void frame() {
        glfwPollEvents();
        Time.update();
        glClear(GL_COLOR_BUFFER_BIT);
        currentScene.processTasks();
        currentScene.update(Time.deltaTime);
        KeyInput.endFrame();
        MouseInput.endFrame();
        glfwSwapBuffers(glfwWindow);
    }
}
