{
 "data": [
  {
   "id": 0,
   "name": "English"
  },
  {
   "id": 1,
   "name": "Hindi"
  },
  {
   "id": 2,
   "name": "Punjabi"
  }
 ]
}
