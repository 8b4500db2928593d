/*
 * BaseModel response with one int, red_point, which reads 0 until setRed_point stores a value.
 */
package cf.ipig.model;

public class GetActiveRedPointModel extends BaseModel{

    private int red_point;

    public void setRed_point(int red_point) {
        this.red_point = red_point;
    }
    public int getRed_point() {
        return red_point;
    }

}
