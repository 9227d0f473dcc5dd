package app.holder;

/**
 * Six public int slots that start at zero. Each constructor fills only some of them: the
 * four-argument one sets first and fourth through sixth and leaves second and third at zero.
 */
public class IntBundle {
    public int first=0;
    public int second=0;
    public int third=0;
    public int fourth=0;
    public int fifth=0;
    public int sixth=0;

    public IntBundle(int first) {
        super();
        this.first=first;
    }

    public IntBundle(int first, int second, int third) {
        super();
        this.first=first;
        this.second=second;
        this.third=third;
    }

    public IntBundle(int first,  int fourth,int fifth, int sixth) {
        super();
        this.first=first;
        this.fourth=fourth;
        this.fifth=fifth;
        this.sixth=sixth;
    }
}
