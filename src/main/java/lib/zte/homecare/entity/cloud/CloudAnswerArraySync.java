/*
 * CloudCallArray.onSync returns this type: its setters store the content, a CloudError and a
 * success flag that starts false, and the class has no getter for any of them.
 */
package lib.zte.homecare.entity.cloud;

public class CloudAnswerArraySync {
    private Object content;
    private lib.zte.homecare.entity.cloud.CloudError error;
    private boolean succ;
    public void setContent(Object content) { this.content = content; }
    public void setError(lib.zte.homecare.entity.cloud.CloudError error) { this.error = error; }
    public void setSucc(boolean succ) { this.succ = succ; }
}
