/*
 * Builds and runs the editor, keeping editor entities in their own map, apart from the inherited
 * entities. Entity creation is requested through public add methods that enqueue a private
 * builder; the builder runs later, when the queue is processed, and it creates an entity, places
 * it, and attaches one editor view. Each update moves the camera with the arrow keys, runs
 * dragging, checks for a scene change, and updates connections, entity components and the editor
 * UI, in that order. Selection and click state are stored here and read by the GameEditor.
 */
package gameEngine.scenes;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import gameEngine.ConnectionManager;
import gameEngine.GameEditor;
import gameEngine.ResourceManager;
import gameEngine.Time;
import gameEngine.entites.Camera;
import gameEngine.entites.EditorEntity;
import gameEngine.entites.Entity;
import gameEngine.entites.editorComponents.CameraView;
import gameEngine.entites.editorComponents.ComponentView;
import gameEngine.entites.editorComponents.DraggableComponent;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.geometry.Transform;
import gameEngine.input.Input;
import gameEngine.views.Window;

import java.util.HashMap;

import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

public class EditorScene extends Scene {

    // static
    private static GameEditor gameEditor;

    // entity management
    public HashMap<String, EditorEntity> editorEntities = new HashMap<String, EditorEntity>();
    /**
     * Set by setSelectedEntity; while non-null, updateDraggable drags only this entity.
     */
    private EditorEntity selectedEntity = null;
    public ConnectionManager connectionManager = new ConnectionManager();
    public ResourceManager resourceManager = new ResourceManager();
    private EditorEntity clickedEntity = null;
    private Camera editorCamera;
    /**
     * Computed when the scene is constructed, so Window.getInstance() must already return a sized
     * window. For example, an 800x600 window gives (400, 300, 0).
     */
    private Vector3f centerPosition = new Vector3f(Window.getInstance().width/2.0f, Window.getInstance().height/2.0f, 0);


    public EditorScene(float windowWidth, float windowHeight) {
        System.out.println("Active Editor scene");

        // The field is static, so every new EditorScene replaces the editor used by all instances.
        gameEditor = new GameEditor(this, windowWidth, windowHeight);
        gameEditor.setScene(this);

        editorCamera = new Camera("001", Camera.ProjectionType.PERSPECTIVE);
        setCamera(editorCamera);

        GL11.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);

        this.resourceManager.addPath("GameEngine/resources/empty.png");
        this.resourceManager.addPath("GameEngine/resources/enemy1.png");
        this.resourceManager.addPath("GameEngine/resources/enemy2.png");
        System.out.println(resourceManager.getPathList());

        // This only enqueues the task; the camera entity exists after the scene's tasks are
        // processed.
        addCamera();
    }

    @Override
    public void update(float dt) {
        handleEditorCameraMovement();
        updateDraggable();

        // Target index 1 is passed on to Window.changeScene once the fade started by Space has
        // finished.
        changeScene(1,dt);

        connectionManager.update();

        for (EditorEntity editorEntity : editorEntities.values()) {
            editorEntity.updateComponents();
        }
        gameEditor.update();
    }

    public Entity getEditorEntity(String eid) {
        return editorEntities.get(eid);
    }

    public void addEditorEntity(String eid, EditorEntity entity) {
        editorEntities.put(eid, entity);
    }

    public void removeEditorEntity(String eid) {
        editorEntities.remove(eid);
    }

    /**
     * The id is the map size before insertion, raised past any id still in use, so with ids "0",
     * "1" and "2" present the new id is "3", and with "0" and "2" left it is also "3".
     */
    private EditorEntity createEditorEntity(){
        int entitiesLength = this.editorEntities.size();
        while (this.editorEntities.containsKey(Integer.toString(entitiesLength))) entitiesLength++;
        String newId = Integer.toString(entitiesLength);
        EditorEntity editorEntity = new EditorEntity(newId);
        this.addEditorEntity(newId, editorEntity);
        return editorEntity;
    }

    public void addCamera(){
        enqueueTask(this::addCameraView);
    }

    private void addCameraView(){
        EditorEntity object = createEditorEntity();
        object.transform.setPosition(0,0,0);
        object.addEditorComponent(new CameraView(object));
    }

    /**
     * Spawns new objects at the window center offset by the camera. Example: an 800x600 window
     * with the camera at (100, 50, 0) gives (500, 350, 0).
     */
    private EditorEntity createObject(){
        EditorEntity object = createEditorEntity();
        object.transform.setPosition(new Vector3f(this.centerPosition).add(editorCamera.getPosition()));
        return object;
    }

    public void addNewEntity() {
        enqueueTask(this::addEntityView);
    }

    private void addEntityView(){
        EditorEntity object = createObject();
        object.addEditorComponent(new EntityView(object));
    }

    public void addNewMeshComponent(){
        enqueueTask(this::addMeshComponentView);
    }

    private void addMeshComponentView(){
        EditorEntity object = createObject();
        object.addEditorComponent(new ComponentView(object, EditorEntity.Connectiontype.Mesh, this.resourceManager, "Mesh"));
    }

    public void addNewMoveImageComponent(){
        enqueueTask(this::addMoveImageComponentView);
    }

    private void addMoveImageComponentView(){
        EditorEntity object = createObject();
        object.addEditorComponent(new ComponentView(object, EditorEntity.Connectiontype.MoveImage, "MoveImage"));
    }

    public void addMoveComponent(){
        enqueueTask(this::addMoveComponentView);
    }

    private void addMoveComponentView(){
        EditorEntity object = createObject();
        object.addEditorComponent(new ComponentView(object, EditorEntity.Connectiontype.Move, "Move"));
    }

    /**
     * Velocity is 200 units per second scaled by Time.deltaTime rather than the update's dt. At a
     * delta of 0.016, one arrow key moves the camera 3.2 units; opposite keys cancel.
     */
    private void handleEditorCameraMovement() {
        Vector3f velocity = new Vector3f(0, 0, 0);
        float speed = 200.0f;

        if (Input.GetKey(GLFW_KEY_UP)) {
            velocity.y -= speed * Time.deltaTime;
        }
        if (Input.GetKey(GLFW_KEY_DOWN)) {
            velocity.y += speed * Time.deltaTime;
        }
        if (Input.GetKey(GLFW_KEY_LEFT)) {
            velocity.x -= speed * Time.deltaTime;
        }
        if (Input.GetKey(GLFW_KEY_RIGHT)) {
            velocity.x += speed * Time.deltaTime;
        }

        editorCamera.move(velocity.x, velocity.y,0);

        // Copies each world position to its screen transform unchanged, so editor entities get no
        // camera offset here.
        for (EditorEntity editorEntity : editorEntities.values()) {
            editorEntity.screenTransform.setPosition(editorEntity.transform.position.x, editorEntity.transform.position.y, editorEntity.transform.position.z);
        }

    }

    public EditorEntity getSelectedEntity() {
        return selectedEntity;
    }

    public EditorEntity getClickedEntity() {
        return clickedEntity;
    }

    public void setSelectedEntity(EditorEntity editorEntity) {
        selectedEntity = editorEntity;
        System.out.println("Selected Entity: " + selectedEntity);
    }

    /**
     * Fills inspector fields 0, 1 and 2 with position, rotation and scale. Passing null clears the
     * clicked entity and leaves the inspector as it is.
     */
    public void setClickedEntity(EditorEntity editorEntity) {
        clickedEntity = editorEntity;
        //set inspector fields to object values
        if(editorEntity != null) {
            Transform transform = editorEntity.transform;
            gameEditor.updateInspectorField(gameEditor.inspectorInputFields[0], transform.position);
            gameEditor.updateInspectorField(gameEditor.inspectorInputFields[1], transform.rotation);
            gameEditor.updateInspectorField(gameEditor.inspectorInputFields[2], transform.scale);
        }
    }

    public void clearSelectedObject() {selectedEntity = null;}

    /**
     * With a selection, only that entity is dragged; without one, every entity that has a
     * DraggableComponent gets handleDragging.
     */
    public void updateDraggable() {
        if (selectedEntity != null) {
            if (selectedEntity.getEditorComponent(DraggableComponent.class) != null) {
                selectedEntity.getEditorComponent(DraggableComponent.class).handleDragging();
            }
        }else {
            for (EditorEntity entity : this.editorEntities.values()) {
                if (entity.getEditorComponent(DraggableComponent.class) != null) {
                    entity.getEditorComponent(DraggableComponent.class).handleDragging();
                }
            }
        }
    }

    private void connectAllComponent(){
        for (EditorEntity entity : editorEntities.values()){

        }

    }

}
