/*
 * Base for scenes, holding the active camera, an id-keyed entity map and a queue of deferred
 * tasks. Changes made through enqueueTask, such as adding objects, components or copies, run only
 * when processTasks drains the queue, which keeps them out of any iteration underway over entities
 * or components. Enqueueing and draining are both synchronized on the scene. changeScene fades the
 * clear color to black over a countdown and then tells Window to switch scenes.
 */
package gameEngine.scenes;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE;

import gameEngine.entites.Camera;
import gameEngine.entites.Entity;
import gameEngine.entites.GameObject;
import gameEngine.entites.gameComponents.CopyEntity;
import gameEngine.entites.gameComponents.GameComponent;
import gameEngine.entites.gameComponents.Mesh;
import gameEngine.entites.gameComponents.MoveImage;
import gameEngine.entites.gameComponents.Physics;
import gameEngine.entites.gameComponents.TextMesh;
import gameEngine.geometry.Transform;
import gameEngine.input.Input;
import gameEngine.views.Color;
import gameEngine.views.Window;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.lwjgl.opengl.GL11;

public abstract class Scene {
    private Camera camera;
    public HashMap<String, Entity> entities = new HashMap<String, Entity>();
    /**
     * FIFO queue; tasks run in the order they were enqueued.
     */
    private final Queue<Runnable> taskQueue = new LinkedList<>();
    private boolean changingScene = false;
    /**
     * Fade countdown; it falls by 1.5 times dt, so a full fade takes about 2.0 / 1.5 ≈ 1.33
     * seconds.
     */
    private float timeToChangeScene = 2.0f;
    private Color backColor = new Color(1.0f,1.0f,1.0f,0.0f);

    public abstract void update(float dt);

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Entity getEntity(String eid) {
        return entities.get(eid);
    }

    public void addEntity(String eid, Entity entity) {
        entities.put(eid, entity);
    }

    public void removeEntity(String eid) {
        entities.remove(eid);
    }

    public void addComponentToGameObject(GameObject gameObject, GameComponent component) {
        enqueueTask(() -> gameObject.addComponent(component));
    }

    public void removeComponentFromGameObject(GameObject gameObject, GameComponent component) {
        enqueueTask(() -> gameObject.removeComponent(component));
    }

    /**
     * Package-private, so only the scenes in this package can enqueue arbitrary tasks.
     */
    synchronized void enqueueTask(Runnable task) {
        taskQueue.add(task);
    }

    /**
     * Java monitors are reentrant, so a task that enqueues another task from this thread adds it
     * to the same drain, which runs it before returning.
     */
    public synchronized void processTasks() {
        while (!taskQueue.isEmpty()) {
            taskQueue.poll().run();
        }
    }

    /**
     * Copies only the transform and the Mesh, TextMesh, CopyEntity, MoveImage and Physics
     * components; any other component of the original is left off. The id is taken from
     * entities.size() when the task runs, raised past any id still in use.
     */
    public void Instantiate(GameObject original) {
        enqueueTask(() -> {
            int idNumber = entities.size();
            while (entities.containsKey(Integer.toString(idNumber))) idNumber++;
            String newId = Integer.toString(idNumber);
            GameObject newGameObject = new GameObject(newId);
            newGameObject.setName(original.getName() + "_copy");
            newGameObject.transform = new Transform(original.transform);

            if (original.getComponent(Mesh.class) != null){
                newGameObject.addComponent(new Mesh((Mesh) original.getComponent(Mesh.class).copy(), newGameObject));
            }

            if (original.getComponent(TextMesh.class) != null){
                newGameObject.addComponent(new TextMesh((TextMesh) original.getComponent(TextMesh.class).copy(), newGameObject));
            }

            if (original.getComponent(CopyEntity.class) != null){
                newGameObject.addComponent(new CopyEntity(newGameObject));
            }

            if (original.getComponent(MoveImage.class) != null){
                newGameObject.addComponent(new MoveImage(newGameObject));
            }

            if (original.getComponent(Physics.class) != null){
                newGameObject.addComponent(new Physics(newGameObject));
            }

            // The copy is registered only after all its components are attached.
            addEntity(newId, newGameObject);

        });
    }

    public void changeSceneStart(){
        if (!changingScene){
            changingScene = true;
        }
    }

    /**
     * At dt = 0.016 the timer drops by 0.024 per frame, so the switch happens after about 84
     * frames. The color channels drop by 0.08 per frame and reach 0 after about 13 frames.
     */
    public void changeScene(int scene, float dt){
        if (!changingScene && Input.GetKeyDown(GLFW_KEY_SPACE)){
            changingScene = true;
        }

        if (changingScene){
            if (timeToChangeScene > 0){
                timeToChangeScene -= dt * 1.5f;
                backColor.r -= dt * 5.0f;
                backColor.g -= dt * 5.0f;
                backColor.b -= dt * 5.0f;
            }else {
                // Resetting the timer and color before the switch lets the scene fade again if it
                // becomes active later.
                changingScene = false;
                timeToChangeScene = 2.0f;
                backColor = new Color(1.0f,1.0f,1.0f,0.0f);
                Window.changeScene(scene);
            }
            // Applied on every frame of the fade, including the final one.
            GL11.glClearColor(backColor.r, backColor.g, backColor.b, backColor.a);
        }
    }
}
