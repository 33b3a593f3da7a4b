package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * Live data of a brushing in progress. The brush sends none yet, so it has no fields.
 */
public class WorkData {
}
