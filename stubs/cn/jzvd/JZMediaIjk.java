// Stand-in for the ijkplayer media engine behind JiaoZi's JZMediaIjk (ijkplayer is not served):
// plays with Android's MediaPlayer, as the library's own JZMediaSystem does.
package cn.jzvd;

public class JZMediaIjk extends JZMediaSystem {
    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
