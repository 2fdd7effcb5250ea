/*
 * Mutable filter for DoctorDao.doctorlist: page index 0, 10 per page and sort 3 by default, while
 * a date of 0 and null department or code strings leave those filters out of the request.
 */
package com.norrivia.consulation.entities;

public class DoctorListParams {
    public int pageIndex = 0;                    //页码
    public int pageSize = 10;                    //每页条数
    public int sort = 3;                         //排序条件
    public long date = 0;                        //日期搜索
    public String departmentId;                  //科室搜索
    public String code;                          //疾病搜索
}
