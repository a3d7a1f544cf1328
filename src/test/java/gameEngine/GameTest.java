/*
 * Builds small scenes in the editor, switches to the game built from them and checks how game
 * objects and their components behave frame by frame. play() switches scenes directly with
 * changeScene(1) and runs one frame, which skips the fade that the play button starts. Components
 * added with addComponentToGameObject appear only after a frame has run, so tests run a frame
 * before checking them. Keys go in either through hold, which runs a set number of frames, or
 * through press, which only records the key so it stays down across later frames.
 */
package gameEngine;

import static gameEngine.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import gameEngine.entites.EditorEntity;
import gameEngine.entites.GameObject;
import gameEngine.entites.gameComponents.Collider;
import gameEngine.entites.gameComponents.CopyEntity;
import gameEngine.entites.gameComponents.Mesh;
import gameEngine.entites.gameComponents.Move;
import gameEngine.entites.gameComponents.MoveImage;
import gameEngine.entites.gameComponents.Physics;
import gameEngine.entites.gameComponents.TextMesh;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.scenes.EditorScene;
import gameEngine.scenes.GameScene;
import gameEngine.views.Window;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class GameTest {

    private static GameScene play() {
        Window.changeScene(1);
        // One frame runs the new scene's tasks and first update before the test reads it.
        frames(1);
        return (GameScene) Window.getInstance().getScene();
    }

    @Test
    void playFadesToTheGameBuiltFromTheEditorAndSpaceReturns() {
        EditorScene editor = editor();
        // Moving the camera box to 100, 50 sets where the game camera starts.
        editor.editorEntities.get("0").transform.setPosition(100, 50, 0);
        click(340, 48);
        EditorEntity entity = newest(editor);
        entity.transform.setPosition(400, 300, 0);
        click(120, 48);
        click(650, 400);
        newest(editor).transform.setPosition(700, 150, 0);
        click(120, 88);
        newest(editor).transform.setPosition(900, 150, 0);
        click(120, 128);
        click(650, 400);
        // The Mesh, MoveImage and Move boxes are each right-dragged onto the entity box at 400,
        // 300, with each drag starting 10 pixels inside its box.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 710, 160, 410, 310);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 910, 160, 410, 310);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 410, 310);

        // The play button starts a fade, and after 10 frames the white canvas is already darker.
        click(655, 15);
        frames(10);
        assertTrue(pixel(640, 650)[0] < 250, "fading");
        // framesUntil gives up after 3000 frames, so a scene that never switches fails at the cast
        // below instead of hanging.
        framesUntil(() -> Window.getInstance().getScene() instanceof GameScene);
        GameScene game = (GameScene) Window.getInstance().getScene();
        frames(1);
        GameObject object = (GameObject) game.entities.get("0");
        // The three component boxes become components of one game object, not objects of their
        // own, and a Collider comes along with them.
        assertEquals(1, game.entities.size());
        assertNotNull(object.getComponent(Mesh.class));
        assertNotNull(object.getComponent(Collider.class));
        assertNotNull(object.getComponent(MoveImage.class));
        assertNotNull(object.getComponent(Move.class));
        assertEquals(new Vector3f(100, 50, 0), game.getCamera().getPosition());
        assertEquals(400, object.transform.position.x);
        // The Move box was clicked once, to down, so y grows every frame.
        assertTrue(object.transform.position.y > 300, "moves down");
        hold(GLFW_KEY_D, 10);
        assertTrue(object.transform.position.x > 400, "D moves right");
        // Screen position is world position minus the camera's 100, 50; 30 pixels in lies on the
        // enemy1 image, which reads as strong red with little green.
        Vector3f screen = new Vector3f(object.transform.position).sub(100, 50, 0);
        int[] enemy1 = pixel((int) screen.x + 30, (int) screen.y + 30);
        assertTrue(enemy1[0] > 150 && enemy1[1] < 100, "enemy1 shown offset by the camera");

        // Space returns to the same editor object. Its entity box is still at 400, 300 with three
        // connections, so the game moved only its own objects.
        hold(GLFW_KEY_SPACE, 1);
        framesUntil(() -> Window.getInstance().getScene() instanceof EditorScene);
        assertSame(editor, Window.getInstance().getScene());
        assertEquals(new Vector3f(400, 300, 0), entity.transform.position);
        assertEquals(3, entity.getEditorComponent(EntityView.class).getConnectedComponentViews().size());
        // Space in the editor plays again and builds a new GameScene from the editor's positions.
        hold(GLFW_KEY_SPACE, 1);
        framesUntil(() -> Window.getInstance().getScene() instanceof GameScene);
        GameScene again = (GameScene) Window.getInstance().getScene();
        frames(1);
        assertNotSame(game, again);
        assertEquals(400, again.entities.get("0").transform.position.x);
    }

    @Test
    void colliderStopsAnObjectAtTheEdgeOfAnotherMesh() {
        EditorScene editor = editor();
        click(340, 48);
        newest(editor).transform.setPosition(100, 300, 0);
        click(340, 48);
        newest(editor).transform.setPosition(300, 300, 0);
        click(120, 88);
        newest(editor).transform.setPosition(900, 150, 0);
        click(120, 48);
        // The centre Mesh box is wired to both entities, and the MoveImage box at 900, 150 only to
        // the one at 100, 300.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 110, 310);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 310, 310);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 910, 160, 110, 310);
        GameScene game = play();
        // Game ids need not follow the editor's, so the mover is found by its starting x of 100.
        GameObject mover = (GameObject) game.entities.values().stream()
                .filter(entity -> entity.transform.position.x == 100).findFirst().orElseThrow();
        long start = System.nanoTime();
        // press keeps D down for three seconds of real time, however many frames that takes.
        press(GLFW_KEY_D, true);
        framesUntil(() -> System.nanoTime() - start > 3_000_000_000L);
        press(GLFW_KEY_D, false);
        float x = mover.transform.position.x;
        // A mover 64 pixels wide touches the other mesh when its x reaches 300 - 64 = 236; 2
        // pixels of slack allow for the last step.
        assertTrue(x > 200 && x <= 300 - 64 + 2, "stopped at " + x);
    }

    /**
     * Records a key event without running frames, unlike hold.
     */
    private static void press(int key, boolean down) {
        gameEngine.input.KeyInput.keyCallback(0, key, 0, down ? GLFW_PRESS : GLFW_RELEASE, 0);
    }

    @Test
    void physicsPullsDownFasterUntilResetAndComponentsChangeWhenTasksRun() {
        editor();
        click(340, 48);
        GameScene game = play();
        GameObject object = (GameObject) game.entities.get("0");
        Physics physics = new Physics(object);
        game.addComponentToGameObject(object, physics);
        // The component is only queued until a frame runs the scene's tasks.
        assertNull(object.getComponent(Physics.class));
        frames(1);
        assertSame(physics, object.getComponent(Physics.class));

        // Each fall is the drop over five frames. After 20 more frames it is larger, so the speed
        // builds up.
        float first = fall(object);
        frames(20);
        float later = fall(object);
        assertTrue(0 < first && first < later, first + " then " + later);
        physics.reset();
        // reset drops the built-up speed.
        assertTrue(fall(object) < later);

        game.removeComponentFromGameObject(object, physics);
        frames(1);
        assertNull(object.getComponent(Physics.class));
        // Removal also waits for a frame, after which the object stops falling.
        assertEquals(0, fall(object));
    }

    /**
     * Returns the y gained over five frames; a positive value means downward.
     */
    private static float fall(GameObject object) {
        float y = object.transform.position.y;
        frames(5);
        return object.transform.position.y - y;
    }

    @Test
    void gCopiesAnObjectWithTheComponentsThatCopy() {
        EditorScene editor = editor();
        click(340, 48);
        click(120, 48);
        newest(editor).transform.setPosition(700, 150, 0);
        click(120, 88);
        // Wires the Mesh at 700, 150 to the entity. The second drag starts and ends at 650, 370,
        // where the MoveImage box added at the centre overlaps the entity box.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 710, 160, 650, 370);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 650, 370);
        GameScene game = play();
        GameObject original = (GameObject) game.entities.get("0");
        original.setName("hero");
        game.addComponentToGameObject(original, new CopyEntity(original));
        game.addComponentToGameObject(original, new Physics(original));
        frames(1);

        // G makes the copy, which gets id 1 and the original name with _copy added.
        hold(GLFW_KEY_G, 1);
        GameObject copy = (GameObject) game.entities.get("1");
        assertEquals("hero_copy", copy.getName());
        assertEquals(original.transform.position.x, copy.transform.position.x);
        assertNotSame(original.transform, copy.transform);
        // Mesh, CopyEntity, MoveImage and Physics carry over to the copy, but Collider does not.
        for (Class<?> type : new Class<?>[] { Mesh.class, CopyEntity.class, MoveImage.class, Physics.class }) {
            assertTrue(copy.gameComponents.stream().anyMatch(type::isInstance), type.getSimpleName());
        }
        assertNull(copy.getComponent(Collider.class));

        // With 0 removed only one object remains, so an id taken from the count would be 1 and
        // clash with the copy.
        game.removeEntity("0");
        game.Instantiate(copy);
        frames(1);
        assertEquals(2, game.entities.size());
        assertSame(copy, game.entities.get("1"), "a new copy keeps clear of ids in use");
    }

    @Test
    void moveImageKeysHeldTogetherAddUp() {
        editor();
        click(340, 48);
        GameScene game = play();
        GameObject object = (GameObject) game.entities.get("0");
        game.addComponentToGameObject(object, new MoveImage(object));
        frames(1);
        Vector3f start = new Vector3f(object.transform.position);
        press(GLFW_KEY_W, true);
        press(GLFW_KEY_D, true);
        // W and D held together for ten frames move the object up and right at once, and moving up
        // lowers y.
        frames(10);
        press(GLFW_KEY_W, false);
        press(GLFW_KEY_D, false);
        assertTrue(object.transform.position.x > start.x && object.transform.position.y < start.y,
                start + " to " + object.transform.position);
    }

    @Test
    void timeSleepsOnlyWhatIsLeftOfTheFrame() throws InterruptedException {
        // reset starts a frame and the 20 ms sleep outlasts it, so update must return at once with
        // a delta of at least 0.02 seconds.
        Time.reset();
        Thread.sleep(20);
        long start = System.nanoTime();
        Time.update();
        assertTrue(System.nanoTime() - start < 3_000_000, "no sleep once the frame has run long");
        assertTrue(Time.deltaTime >= 0.02f);
    }

    @Test
    void textMeshDrawsAtItsObjectAndACopyGetsItsOwn() {
        EditorScene editor = editor();
        click(340, 48);
        newest(editor).transform.setPosition(400, 300, 0);
        GameScene game = play();
        GameObject object = (GameObject) game.entities.get("0");
        TextMesh text = new TextMesh(object, "Score", 32);
        game.addComponentToGameObject(object, text);
        game.addComponentToGameObject(object, new Physics(object));
        frames(3);
        // Physics would pull the object down, but y stays at 300 while it carries a TextMesh.
        assertEquals(300, object.transform.position.y, "GameScene skips objects that carry a TextMesh");
        // A full scene update leaves the 60x30 block at the object white, while TextMesh.update
        // alone draws dark text there.
        assertArrayEquals(new int[] { 255, 255, 255 }, darkest(400, 300, 60, 30, () -> game.update(0)));
        assertTrue(darkest(400, 300, 60, 30, text::update)[0] < 100);

        // Instantiating the original gives a copy at id 1 with a TextMesh instance of its own.
        game.Instantiate(object);
        frames(1);
        TextMesh copied = ((GameObject) game.entities.get("1")).getComponent(TextMesh.class);
        assertNotNull(copied);
        assertNotSame(text, copied);
    }
}
