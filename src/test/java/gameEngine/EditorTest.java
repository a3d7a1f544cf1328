/*
 * Drives the editor through the real window as a user would: it clicks buttons, drags boxes, types
 * into the inspector and presses play, then checks editor state, pixels read back from the frame
 * and the model file that play writes. Each test starts from editor(), which keeps only the camera
 * box with id 0, so added boxes take ids from 1 up. Buttons and boxes are hit at fixed screen
 * positions. With no camera pan a new box lands at 640, 360, so a click at 650, 370 falls 10
 * pixels inside it.
 */
package gameEngine;

import static gameEngine.EditorDriver.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import gameEngine.entites.EditorEntity;
import gameEngine.entites.EditorEntity.Connectiontype;
import gameEngine.entites.editorComponents.CameraView;
import gameEngine.entites.editorComponents.ComponentView;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.scenes.EditorScene;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EditorTest {

    @Test
    void startShowsTheFrameButtonsAndCameraBox() {
        EditorScene scene = editor();
        assertNotNull(scene.editorEntities.get("0").getEditorComponent(CameraView.class));
        // x 5 at mid height lies in the left frame, and a grey there has equal red and blue
        // between 100 and 230.
        int[] frame = pixel(5, 360);
        assertTrue(frame[0] > 100 && frame[0] < 230 && frame[0] == frame[2], "grey frame");
        assertTrue(pixel(250, 40)[0] < 255, "Add Entity button");
        // Low on the canvas, away from any box, the background stays pure white.
        assertArrayEquals(new int[] { 255, 255, 255 }, pixel(640, 600));
    }

    @Test
    void eachAddButtonClickMakesOneBoxAtTheCentre() {
        EditorScene scene = editor();
        // Each row holds a button position and the connection type its box should carry; null
        // marks the plain entity button, whose box gets an EntityView instead of a ComponentView.
        Object[][] buttons = { { 340, 48, null }, { 120, 48, Connectiontype.Mesh },
                { 120, 88, Connectiontype.MoveImage }, { 120, 128, Connectiontype.Move } };
        for (Object[] button : buttons) {
            int before = scene.editorEntities.size();
            click((int) button[0], (int) button[1]);
            assertEquals(before + 1, scene.editorEntities.size());
            EditorEntity entity = newest(scene);
            // With the camera at 0, 0, the centre of the 1280x720 window is 640, 360 in world
            // units.
            assertEquals(new Vector3f(640, 360, 0), entity.transform.position);
            if (button[2] == null) {
                assertNotNull(entity.getEditorComponent(EntityView.class));
            } else {
                assertEquals(button[2], entity.getEditorComponent(ComponentView.class).connectiontype);
            }
        }
        // Ids 1 to 4 are taken now; removing 1 brings the count back to 4, so naming the next box
        // from the count alone would reuse 4.
        EditorEntity last = scene.editorEntities.get("4");
        scene.removeEditorEntity("1");
        click(340, 48);
        assertEquals(5, scene.editorEntities.size());
        assertSame(last, scene.editorEntities.get("4"), "a new box keeps clear of ids in use");
    }

    @Test
    void arrowKeysPanWhereTheNextBoxAppears() {
        EditorScene scene = editor();
        // Twenty frames of the right arrow pan by an amount that depends on frame time, so the
        // test measures the pan instead of fixing it.
        hold(GLFW_KEY_RIGHT, 20);
        float moved = scene.getCamera().getPosition().x;
        assertTrue(moved > 0);
        click(340, 48);
        // The new box sits at the view's centre in world units, which is 640 plus the pan.
        assertEquals(640 + moved, newest(scene).transform.position.x, 0.01f);
    }

    @Test
    void dragMovesOnlyTheBoxUnderTheMouse() {
        EditorScene scene = editor();
        click(340, 48);
        click(340, 48);
        EditorEntity under = scene.editorEntities.get("1");
        EditorEntity other = scene.editorEntities.get("2");
        // Moving the second box away leaves only box 1 under the drag's start point.
        other.transform.setPosition(200, 500, 0);
        // The drag runs 200 right and 100 down through its midpoint, so box 1 should end at 640 +
        // 200, 360 + 100 = 840, 460.
        drag(GLFW_MOUSE_BUTTON_LEFT, 650, 370, 850, 470);
        // Moving after the release checks that the box no longer follows the mouse.
        mouse(300, 300);
        assertEquals(new Vector3f(840, 460, 0), under.transform.position);
        assertEquals(new Vector3f(200, 500, 0), other.transform.position);
    }

    @Test
    void inspectorFollowsTheClickedBoxAndSetsOnlyNumbers() {
        EditorScene scene = editor();
        click(340, 48);
        EditorEntity entity = newest(scene);
        // Clicking inside the box selects it for the inspector.
        click(650, 370);
        assertSame(entity, scene.getClickedEntity());
        entity.transform.setPosition(123, 360, 0);
        // One frame lets the inspector pick up the new x before its field is edited.
        frames(1);
        click(930, 50);
        // Backspace then 5 turns 123.0 into 123.5, and Enter writes it to the transform at once.
        type(GLFW_KEY_BACKSPACE, GLFW_KEY_5, GLFW_KEY_ENTER);
        assertEquals(123.5f, entity.transform.position.x);
        frames(1);
        // screenTransform catches up one frame later.
        assertEquals(123.5f, entity.screenTransform.position.x);

        // Three tries at the field at 1030, 130, each starting with a fresh click: three
        // backspaces clear a value such as 1.0; text with a letter and an empty field both leave
        // the scale at 1; only the 2 sets y.
        click(1030, 130);
        type(GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_A, GLFW_KEY_ENTER);
        click(1030, 130);
        type(GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_ENTER);
        assertEquals(new Vector3f(1, 1, 1), entity.transform.scale);
        click(1030, 130);
        type(GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_BACKSPACE, GLFW_KEY_2, GLFW_KEY_ENTER);
        assertEquals(new Vector3f(1, 2, 1), entity.transform.scale);
    }

    @Test
    void meshImageAndMoveDirectionCycleOnClick() {
        EditorScene scene = editor();
        click(120, 48);
        ComponentView mesh = newest(scene).getEditorComponent(ComponentView.class);
        newest(scene).transform.setPosition(300, 400, 0);
        String[] images = { "enemy1", "enemy2", "empty" };
        // A new Mesh box starts on the empty image, and each click on the box steps through
        // enemy1, enemy2 and back to empty.
        assertEquals("GameEngine/resources/empty.png", mesh.getSpritePath());
        for (String image : images) {
            click(310, 440);
            assertEquals("GameEngine/resources/" + image + ".png", mesh.getSpritePath());
        }

        click(120, 128);
        ComponentView move = newest(scene).getEditorComponent(ComponentView.class);
        // Clicks step the Move box through four directions. (0, 1, 0) is the one the model file
        // calls down, since y grows downward in this pixel projection.
        Vector3f[] directions = { new Vector3f(0, 1, 0), new Vector3f(-1, 0, 0), new Vector3f(0, -1, 0), new Vector3f(1, 0, 0) };
        for (Vector3f direction : directions) {
            click(650, 400);
            assertEquals(direction, move.direction);
        }
        assertEquals("right", move.directionText.getText());
    }

    @Test
    void rightDragConnectsAComponentToAnEntityOnce() {
        EditorScene scene = editor();
        click(340, 48);
        EditorEntity entity = newest(scene);
        entity.transform.setPosition(200, 500, 0);
        click(120, 48);
        ComponentView mesh = newest(scene).getEditorComponent(ComponentView.class);
        // A right drag that ends on empty canvas connects nothing.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 1000, 650);
        assertEquals(List.of(), entity.ComponentConnections);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 210, 510);
        // Repeating the same connection must not add it a second time.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 210, 510);
        assertEquals(List.of(mesh), entity.getEditorComponent(EntityView.class).getConnectedComponentViews());
        assertEquals(List.of(Connectiontype.Mesh), entity.ComponentConnections);
        // The line from the Mesh box's centre (704, 376) to the entity box's centre (264, 516).
        assertTrue(darkest(484, 443, 1, 7, () -> scene.update(0))[0] < 128, "connection line");
    }

    @Test
    void playDtramWritesTheEditorsSceneAsAModelFile() throws Exception {
        EditorScene scene = editor();
        // Play writes the model file into the working directory, and the test deletes it at the
        // end.
        Path model = Path.of("GameEngine.model");
        click(160, 15);
        // With only the camera box left, the file holds just the camera line.
        assertEquals("camera 0.0 0.0 0.0\n", Files.readString(model));

        click(340, 48);
        newest(scene).transform.setPosition(200, 500, 0);
        click(120, 48);
        click(650, 400);
        newest(scene).transform.setPosition(700, 150, 0);
        click(120, 128);
        click(650, 400);
        // The Mesh box, clicked once to enemy1, and the Move box, clicked once to down, are both
        // wired to entity 1 at 200, 500.
        drag(GLFW_MOUSE_BUTTON_RIGHT, 710, 160, 210, 510);
        drag(GLFW_MOUSE_BUTTON_RIGHT, 650, 370, 210, 510);
        click(340, 48);
        EditorEntity second = newest(scene);
        second.transform.setPosition(900, 600, 0);
        second.transform.scale.x = 2;
        click(160, 15);
        // Component boxes 2 and 3 are written under their entity rather than as entities, and
        // entity 4 keeps its id and its x scale of 2.
        String entities = """
                entity 1
                  position 200.0 500.0 0.0
                  rotation 0.0 0.0 0.0
                  scale 1.0 1.0 1.0
                  component Mesh GameEngine/resources/enemy1.png
                  component Move down
                entity 4
                  position 900.0 600.0 0.0
                  rotation 0.0 0.0 0.0
                  scale 2.0 1.0 1.0
                """;
        assertEquals(entities + "camera 0.0 0.0 0.0\n", Files.readString(model));

        second.transform.setPosition(10, 20, 0);
        click(160, 15);
        // Playing again rewrites the whole file rather than appending to it, and picks up the
        // moved position.
        assertEquals(entities.replace("900.0 600.0", "10.0 20.0") + "camera 0.0 0.0 0.0\n", Files.readString(model));
        Files.delete(model);
    }
}
