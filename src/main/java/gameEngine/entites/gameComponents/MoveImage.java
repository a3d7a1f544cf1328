/*
 * A keyboard-driven component that moves and rotates its parent GameObject while keys are held.
 * W/S change y, A/D change x and Q/E change z. Z/C, Up/Down and Left/Right turn the x, y and z
 * rotation. Each step is speed times Time.deltaTime, so movement follows elapsed time rather than
 * frame count.
 */
package gameEngine.entites.gameComponents;

import gameEngine.Time;
import gameEngine.entites.GameObject;
import gameEngine.geometry.Transform;
import gameEngine.input.Input;

import org.lwjgl.glfw.GLFW;

public class MoveImage extends GameComponent {
    private GameObject parent;
    /**
     * At 100 units per second and a deltaTime of 0.005 s, one frame moves the position by 0.5.
     * rotateSpeed likewise gives 0.5 degrees per frame.
     */
    private final int moveSpeed = 100; // 移動速度を調整
    private final int rotateSpeed = 100; // 回転速度を調整

    public MoveImage(GameObject parent) {
        this.parent = parent;
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        Transform transform = parent.transform;
        // Stops before reading any input when the parent has no transform.
        if (transform == null) {
            return; // Transformが存在しない場合は処理を中断
        }

        handlePositionInput(transform);
        handleRotationInput(transform);
    }

    /**
     * x, y and z are read once before any key is checked, and each branch moves its own reading, so
     * keys held together add up, such as W and D moving up and right at once.
     */
    private void handlePositionInput(Transform transform) {
        float x = transform.position.x;
        float y = transform.position.y;
        float z = transform.position.z;

        if (Input.GetKey(GLFW.GLFW_KEY_W)) {
            // W lowers y and S raises it; A lowers x and D raises it.
            transform.setPosition(x, y -= moveSpeed * Time.deltaTime, z);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_A)) {
            transform.setPosition(x -= moveSpeed * Time.deltaTime, y, z);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_S)) {
            transform.setPosition(x, y += moveSpeed * Time.deltaTime, z);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_D)) {
            transform.setPosition(x += moveSpeed * Time.deltaTime, y, z);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_Q)) {
            transform.setPosition(x, y, z -= moveSpeed * Time.deltaTime);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_E)) {
            transform.setPosition(x, y, z += moveSpeed * Time.deltaTime);
        }
    }

    private void handleRotationInput(Transform transform) {
        float rotX = transform.rotation.x;
        float rotY = transform.rotation.y;
        float rotZ = transform.rotation.z;

        if (Input.GetKey(GLFW.GLFW_KEY_Z)) {
            transform.setRotation(rotX = wrapAngle(rotX - rotateSpeed * Time.deltaTime), rotY, rotZ);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_C)) {
            transform.setRotation(rotX = wrapAngle(rotX + rotateSpeed * Time.deltaTime), rotY, rotZ);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_UP)) {
            transform.setRotation(rotX, rotY = wrapAngle(rotY - rotateSpeed * Time.deltaTime), rotZ);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_DOWN)) {
            transform.setRotation(rotX, rotY = wrapAngle(rotY + rotateSpeed * Time.deltaTime), rotZ);
        }
        if (Input.GetKey(GLFW.GLFW_KEY_LEFT)) {
            transform.setRotation(rotX, rotY, rotZ = wrapAngle(rotZ - rotateSpeed * Time.deltaTime));
        }
        if (Input.GetKey(GLFW.GLFW_KEY_RIGHT)) {
            transform.setRotation(rotX, rotY, rotZ = wrapAngle(rotZ + rotateSpeed * Time.deltaTime));
        }
    }

    /**
     * Wraps by a single 360 step: -0.5 becomes 359.5 and 360.3 becomes 0.3. An input below -360 or
     * at 720 or above stays outside [0, 360). Starting from [0, 360) at 100 degrees per second,
     * that needs a deltaTime above 3.6 s.
     */
    private float wrapAngle(float angle) {
        if (angle < 0) {
            angle += 360;
        } else if (angle >= 360) {
            angle -= 360;
        }
        return angle;
    }
}
