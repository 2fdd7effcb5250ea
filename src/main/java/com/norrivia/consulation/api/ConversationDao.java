/*
 * Wraps more consultation actions, each posting a servicedetailid through the consultation
 * endpoint and parsing the Response with MapParseResult into the TypeToken's type.
 * consultationmembersconvert builds on consultationmembers and reshapes the fetched member record
 * into a MemberInfo. The patient becomes the host item and the doctors become a list. None of
 * these methods sets schedulers, so subscribers choose the threads.
 */
package com.norrivia.consulation.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.app.entity.EmptyEntity;
import com.norrivia.consulation.entities.ConclusionInfo;
import com.norrivia.consulation.entities.ConsultationMember;
import com.norrivia.consulation.entities.Conversation;
import com.norrivia.consulation.entities.MemberInfo;
import com.norrivia.consulation.entities.MemberItem;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ConversationDao {

    /**
     * @param servicedetailid
     * @return
     */
    public static Observable<Conversation> cgetroomnumandstatus(String servicedetailid){
        Type type = new TypeToken<Conversation>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        return ConsultationProvides.getApi().consultation(Request.getParams("cgetroomnumandstatus", params)).map(new MapParseResult<Conversation>(type));
    }

    /**
     * @param servicedetailid
     * @return
     */
    public static Observable<ConclusionInfo> dconclusioninfo(String servicedetailid){
        Type type = new TypeToken<ConclusionInfo>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        return ConsultationProvides.getApi().consultation(Request.getParams("getconclusioninfo", params)).map(new MapParseResult<ConclusionInfo>(type));
    }

    /**
     * @param servicedetailid
     * @param compositeopinions
     * @return
     */
    public static Observable<EmptyEntity> dsetconclusion(String servicedetailid,String compositeopinions){
        Type type = new TypeToken<EmptyEntity>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        params.put("compositeopinions", compositeopinions);
        return ConsultationProvides.getApi().consultation(Request.getParams("dsetconclusion", params)).map(new MapParseResult<EmptyEntity>(type));
    }

    public static Observable<MemberInfo> consultationmembersconvert(String servicedetailid){
        // The mapping runs once per emitted ConsultationMember, so an error from the request
        // passes through unchanged and no MemberInfo is built.
        return consultationmembers(servicedetailid).map(new Func1<ConsultationMember, MemberInfo>() {
            @Override
            public MemberInfo call(ConsultationMember teamMember) {
                MemberInfo memberInfo=new MemberInfo();
                List<MemberItem> list=new ArrayList<>();
                // The patient becomes the host item rather than a list entry, with a fixed patient
                // title and its id turned into a string; without a patient the host is left unset.
                if(teamMember.getPatient()!=null){
                    ConsultationMember.PatientEntity patientEntity=teamMember.getPatient();
                    MemberItem item=new MemberItem();
                    item.setDoctorname(patientEntity.getPatientname());
                    item.setTitle("患者");
                    item.setHeadUrl(patientEntity.getPatientphoto());
                    item.setId(String.valueOf(patientEntity.getPatientid()));
                    memberInfo.setHost(item);
                    item.setSelect(false);
                }
                // Without a doctors list the result still gets an empty, non-null list.
                if(teamMember.getDoctors()!=null){
                    List<ConsultationMember.DoctorsEntity> doctors=teamMember.getDoctors();
                    int size= doctors.size();
                    // Each doctor maps to one item in the same order; two doctors with ids 1024
                    // and 2048 and ishost 1 and 0 give items "1024" and "2048", the first marked
                    // host and the second not.
                    for(int i=0;i<size;i++){
                        ConsultationMember.DoctorsEntity member=doctors.get(i);
                        MemberItem item=new MemberItem();
                        item.setDoctorname(member.getDoctorname());
                        item.setSubdeptname(member.getSubdeptname());
                        item.setTitle(member.getTitlename());
                        item.setHospital(member.getHospname());
                        item.setHeadUrl(member.getHeadphoto());
                        item.setId(String.valueOf(member.getDoctorid()));
                        item.setSelect(false);
                        // Only the exact value 1 marks a host; 0, 2 or any other value gives
                        // false.
                        if(member.getIshost()==1){
                            item.setHost(true);
                        }else {
                            item.setHost(false);
                        }
                        list.add(item);
                    }
                }
                memberInfo.setList(list);
                return memberInfo;
            }
        });
    }

    /**
     * @param servicedetailid
     * @return
     */
    public static Observable<ConsultationMember> consultationmembers(String servicedetailid){
        // Fetches the raw member record that consultationmembersconvert reshapes into a
        // MemberInfo.
        Type type = new TypeToken<ConsultationMember>(){}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        return ConsultationProvides.getApi().consultation(Request.getParams("consultationmembers", params)).map(new MapParseResult<ConsultationMember>(type));
    }


}
