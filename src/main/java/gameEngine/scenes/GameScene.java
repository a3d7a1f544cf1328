/*
 * Builds the runtime scene from the editor's entities. Each editor entity that has an EntityView
 * becomes an enqueued GameObject build, and the CameraView entity's position is copied to the game
 * camera. When a queued build runs, it maps the entity's connection types to Mesh plus Collider,
 * MoveImage or Move components, using the connected ComponentViews for sprite paths and
 * directions. Each update checks for a scene change back to index 0, offsets every entity's screen
 * position by the camera, then updates game objects.
 */
package gameEngine.scenes;

import gameEngine.Time;
import gameEngine.entites.Camera;
import gameEngine.entites.EditorEntity;
import gameEngine.entites.Entity;
import gameEngine.entites.GameObject;
import gameEngine.entites.editorComponents.CameraView;
import gameEngine.entites.editorComponents.ComponentView;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.entites.gameComponents.Collider;
import gameEngine.entites.gameComponents.Mesh;
import gameEngine.entites.gameComponents.Move;
import gameEngine.entites.gameComponents.MoveImage;
import gameEngine.entites.gameComponents.TextMesh;

import java.util.HashMap;

import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

public class GameScene extends Scene{

    private Camera gameCamera = new Camera("001", Camera.ProjectionType.PERSPECTIVE);

    public GameScene() {
        this(null);
    }

    /**
     * If several entities carry a CameraView, the last one in HashMap iteration order sets the
     * camera position. A null map yields an empty scene.
     */
    public GameScene(HashMap<String, EditorEntity> editorEntities) {

        setCamera(gameCamera);

        if (editorEntities != null) {
            for (EditorEntity editorEntity : editorEntities.values()) {
                if (editorEntity.getEditorComponent(EntityView.class) != null) {
                    addNewObject(editorEntity);
                }
                if (editorEntity.getEditorComponent(CameraView.class) != null) {
                    gameCamera.transform.setPosition(editorEntity.transform.position);
                }
            }
        }
        System.out.println("Active Game scene");

        GL11.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        // Time.reset is called once setup is done.
        Time.reset();
    }

    public void addNewObject(EditorEntity editorObject){
        enqueueTask(() -> addNewGameObject(editorObject));
    }

    /**
     * Ids come from the size of entities when the task runs, so the first object gets "0".
     */
    private GameObject createGameObject(){
        int entitiesLength = this.entities.size();
        String newId = Integer.toString(entitiesLength);
        GameObject gameObject = new GameObject(newId);
        this.addEntity(newId, gameObject);
        return gameObject;
    }

    private void addNewGameObject(EditorEntity editorEntity){
        GameObject object = createGameObject();

        // Only x and y are copied; z is forced to 0.
        object.transform.setPosition(editorEntity.transform.position.x, editorEntity.transform.position.y,0);

        // getEditorComponent(EntityView.class) is not null for objects built from the constructor,
        // because it enqueues only entities that have an EntityView.
        for (EditorEntity.Connectiontype connectionType : editorEntity.ComponentConnections){
            if (connectionType == EditorEntity.Connectiontype.Mesh){

                // Takes the sprite from the first connected view that has both a meshSprite and a
                // sprite path; the Collider below is added even if none qualifies.
                for (ComponentView componentView : editorEntity.getEditorComponent(EntityView.class).getConnectedComponentViews()){
                    if (componentView.meshSprite != null && componentView.getSpritePath() != null){
                        object.addComponent(new Mesh(object, Mesh.MeshType.SPRITE, componentView.getSpritePath()));
                        break;
                    }
                }

                object.addComponent(new Collider(object, false));
            }
            if (connectionType == EditorEntity.Connectiontype.MoveImage){
                object.addComponent(new MoveImage(object));
            }
            if (connectionType == EditorEntity.Connectiontype.Move){

                // No break here: every connected view with a directionText adds its own Move
                // component.
                for (ComponentView componentView : editorEntity.getEditorComponent(EntityView.class).getConnectedComponentViews()) {
                    if (componentView.directionText != null) {
                        object.addComponent(new Move(object, componentView.direction));
                    }
                }
            }
        }
        object.initComponents();
    }

    @Override
    public void update(float dt) {
        changeScene(0,dt);
        // Screen positions are refreshed before components update within the same frame.
        reflectionCamera();

        for (Entity entity : this.entities.values()) {
            if (entity instanceof GameObject gameObject){
                // Objects carrying a TextMesh are skipped and never have updateComponents called
                // here.
                if (gameObject.getComponent(TextMesh.class) == null){
                    gameObject.updateComponents();
                }
            }
        }


    }

    /**
     * Screen position is world position minus the camera's x and y. Example: an entity at (300,
     * 200, 0) with the camera at (100, 50, 0) is placed at (200, 150, 0).
     */
    public void reflectionCamera(){

        Vector3f cameraPosition =  this.gameCamera.getPosition();

        for (Entity entity : this.entities.values()) {
            entity.screenTransform.setPosition(entity.transform.position.x - cameraPosition.x, entity.transform.position.y - cameraPosition.y, entity.transform.position.z);
        }
    }

}
