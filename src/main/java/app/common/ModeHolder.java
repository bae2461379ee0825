/*
 * Holds one of three integer modes; nextMode cycles 1 to 2 to 3 and back to 1.
 */
package app.common;

public class ModeHolder {
    public int mode = 1;

    public ModeHolder(int mode) {
        this.mode = mode;
    }

    public boolean isModeOne(){
        return mode == 1;
    }

    public boolean isModeTwo(){
        return mode == 2;
    }

    public boolean isModeThree(){
        return mode == 3;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static int nextMode(int mode){
        if(mode == 1) {
            return 2;
        }else if(mode == 2){
            return 3;
        }else{
            return 1;
        }
    }
}
