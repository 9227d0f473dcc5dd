package panel;

import androidx.recyclerview.widget.f_2;

/**
 * Every setter forwards to the same delegate that was handed to the superclass, so both act on one
 * PanelDelegate object.
 */
public class ControlPanel extends f_2 {
    private PanelDelegate delegate;

    /**
     * Without an argument, the panel creates and owns a fresh PanelDelegate.
     */
    public ControlPanel() {
        this(new PanelDelegate());
    }

    public ControlPanel(PanelDelegate aDelegate) {
        super(aDelegate);
        delegate = aDelegate;
    }

    public void setSkinEnabled(boolean enable) {
        delegate.setSkinEnabled(enable);
    }

    public void setFilterEnabled(boolean enable) {
        delegate.setFilterEnabled(enable);
    }

    public void setFilter(PanelFilter aFilter) {
        delegate.setFilter(aFilter);
    }

    public void setSticker(PanelSticker aSticker) {
        delegate.setSticker(aSticker);
    }

    public void setListener(PanelListener aListener) {
        delegate.setListener(aListener);
    }
}
