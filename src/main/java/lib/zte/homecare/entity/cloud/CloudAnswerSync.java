package lib.zte.homecare.entity.cloud;

public class CloudAnswerSync {
    private Object content;
    private lib.zte.homecare.entity.cloud.CloudError error;
    private boolean succ;
    public void setContent(Object arg0) { this.content = arg0; }
    public void setError(lib.zte.homecare.entity.cloud.CloudError arg0) { this.error = arg0; }
    public void setSucc(boolean arg0) { this.succ = arg0; }
}
