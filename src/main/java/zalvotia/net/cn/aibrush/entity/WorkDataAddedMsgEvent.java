package zalvotia.net.cn.aibrush.entity;

/**
 * EventBus message posted by DBHelper after new brushing records were stored.
 */
public class WorkDataAddedMsgEvent {
    private boolean added;

    public WorkDataAddedMsgEvent(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }
}
